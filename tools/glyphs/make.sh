#!/bin/sh
# Remakes the glyph classifier's data from a font's capital letters: by default Roboto Bold, the
# bold face that Robolectric's native graphics (and Android) draw with, taken from its jar in ~/.m2.
# Run from the project root: tools/glyphs/make.sh [font.ttf]
set -e
out=target/glyphgen
mkdir -p $out
font="$1"
if [ -z "$font" ]; then
	unzip -o -q -d $out ~/.m2/repository/org/robolectric/nativeruntime-dist-compat/1.0.19/nativeruntime-dist-compat-1.0.19.jar fonts/Roboto-Bold.ttf
	font=$out/fonts/Roboto-Bold.ttf
fi
javac -d $out tools/glyphs/*.java src/main/java/com/misaren/screenshot/GridReader.java \
	src/main/java/com/misaren/screenshot/ComponentLabeler.java src/main/java/com/misaren/ss/glyph/GridResampler.java
java -Djava.awt.headless=true -cp $out com.misaren.ss.glyph.GlyphDataGenerator "$font" \
	src/main/resources/com/misaren/ss/glyph/glyphs.txt
