/*
 * Adapts the static WordSolver.solutions list to a ListView: every read, write and count goes to
 * that shared list rather than the ArrayAdapter's own storage, so all instances show the same
 * words. add and remove re-sort the list by Word's natural order and notify the view.
 */
package com.misaren.scramblehelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misaren.wordsolver.Word;
import com.misaren.wordsolver.WordSolver;
import com.misaren.ui.MoveDrawable;

import java.util.Collections;

public final class WordAdapter extends ArrayAdapter<Word> {
	protected final Context context;
	
	@Override
	public final void add(Word w){
		WordSolver.solutions.add(w);
		Collections.sort(WordSolver.solutions);
		notifyDataSetChanged();
	}
	
	@Override
	public final Word getItem(int position){
		return WordSolver.solutions.get(position);
	}
	
	@Override
	public final void remove(Word w){
		WordSolver.solutions.remove(w);
		Collections.sort(WordSolver.solutions);
		notifyDataSetChanged();
	}
	
	public WordAdapter(Context c){
		super(c, R.layout.word_row);
		this.context = c;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	    View v = convertView;
	    if(v == null) {
	        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(R.layout.word_row, null);
	    }
	    
	    //set the word text
	    Word w = WordSolver.solutions.get(position);
	    TextView tv = (TextView)v.findViewById(R.id.tv_word);
	    TextView tvScore = (TextView)v.findViewById(R.id.tv_score);
	    MoveDrawable d = (MoveDrawable)v.findViewById(R.id.move_drawable);

	    // A Q tile stands for QU, so letters QIT display as QUIT.
	    tv.setText(new String(w.letters).replaceAll("Q", "QU"));
	    // Singular only for exactly one: 1 gives "1 point", 3 gives "3 points".
	    tvScore.setText(w.score + (w.score == 1 ? " point" : " points"));
	    // The drawable receives the row's index into the shared solutions list, not the word
	    // itself.
	    d.setSolutionIndex(position);
	    
	    return v;
	}
	
	@Override
	public final int getCount(){
		return WordSolver.solutions.size();
	}
	
	@Override
	public final long getItemId(int position){
		return position;
	}
	
	@Override
	public final void clear(){
		WordSolver.solutions.clear();
		notifyDataSetChanged();
	}
}
