#!/usr/bin/env python3
"""Makes src/main/res/raw/dict, the word trie that DictionaryLoader reads, from Debian's wamerican list.

Usage: python3 tools/make_dict.py [/usr/share/dict/american-english] [src/main/res/raw/dict]
Keeps words of lowercase a-z only, folds "qu" into the single Q tile (a word with any other q is
dropped), keeps 2 to 16 tiles, uppercased. Writes a little-endian int count, then that many
little-endian int nodes: bits 0-4 letter (A=0), 5-29 first child index, bit 30 last sibling,
bit 31 end of word. Node 0 stands for "no node"; nodes 1-26 are A to Z; siblings ascend.
"""
import re, struct, sys

src = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/dict/american-english'
out = sys.argv[2] if len(sys.argv) > 2 else 'src/main/res/raw/dict'

root = {chr(65 + i): {} for i in range(26)}
for line in open(src, encoding='utf-8'):
	word = line.strip()
	if not re.fullmatch('[a-z]+', word) or re.search('q(?!u)', word):
		continue
	word = word.upper().replace('QU', 'Q')
	if not 2 <= len(word) <= 16:
		continue
	node = root
	for letter in word:
		node = node.setdefault(letter, {})
	node['$'] = True

# Breadth first: each node's children sit together, so a node only needs its first child's index.
nodes, groups = [0], [(root, 0)]
for children, parent in groups:
	letters = sorted(k for k in children if k != '$')
	if not letters:
		continue
	first = len(nodes)
	if parent:
		nodes[parent] |= first << 5
	for n, letter in enumerate(letters):
		child = children[letter]
		nodes.append(ord(letter) - 65 | (n == len(letters) - 1) << 30 | ('$' in child) << 31)
		groups.append((child, first + n))

with open(out, 'wb') as f:
	f.write(struct.pack('<I%dI' % len(nodes), len(nodes), *nodes))
print(len(nodes), 'nodes')
