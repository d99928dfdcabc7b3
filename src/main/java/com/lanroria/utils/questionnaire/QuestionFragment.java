/*
 * Shows one questionnaire question as a titled panel above a list of answers, and writes each tap
 * straight back into the answers' checked flags. The caller must pass the question in through
 * setQuestion before onCreate runs, because onCreate builds the AnswerAdapter over that same
 * Question object. onCreateView builds the whole layout in code. onViewCreated attaches the click
 * handler and the adapter. The handler changes checked flags and then asks AnswerAdapter to
 * redraw, which renders radio buttons for single choice and check boxes for any other type.
 */
package com.lanroria.utils.questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.utils.questionnaire.Questionnaire.Question;
import com.lanroria.utils.questionnaire.Questionnaire.Question.Type;

import me.evdanor.java.lang.StringUtils;

public class QuestionFragment extends Fragment{
	private ListView listView;
	private Question question;
	private AnswerAdapter answerAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter holds a reference to the question rather than a copy of its answers, so
		// checked changes made by the click listener show up after notifyDataSetChanged.
		answerAdapter = new AnswerAdapter(getActivity(), question);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundResource(R.drawable.panel_normal);
		// This params object is reused when the panel is added to the outer wrapper below, which
		// is where these margins take effect.
		LayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin = (int) getResources().getDimension(R.dimen.margin_default); 
		((MarginLayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
		
		linearLayout.setLayoutParams(layoutParams);
		
		TextView titleTextView = new TextView(getActivity());
		titleTextView.setBackgroundResource(R.drawable.question_title);
		titleTextView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int padding = (int) getResources().getDimension(R.dimen.padding_specialLarge); 
		titleTextView.setPadding(padding, padding, padding, padding);
		StringBuilder stringBuilder = new StringBuilder();
		// The title reads "number. title" followed by the comment in full-width brackets; number
		// "3", title "Age" and comment "Single" give "3. Age【Single】". An empty number or comment
		// drops that part.
		if(StringUtils.isNotEmpty(question.getShowNumber())){
			stringBuilder.append(question.getShowNumber()).append(". ");
		}
		stringBuilder.append(question.getTitle());
		
		if(StringUtils.isNotEmpty(question.getComment())){
			stringBuilder.append("【").append(question.getComment()).append("】");
		}
		
		titleTextView.setText(stringBuilder.toString());
		
		linearLayout.addView(titleTextView);
		
		listView = new ListView(getActivity());
		linearLayout.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The outer wrapper pads the panel by the same margin on every side.
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.addView(linearLayout, layoutParams);
		layout.setPadding(margin, margin, margin, margin);
		return layout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the list position to an answer index by subtracting any header views,
				// so the index stays correct if headers are ever added.
				int index = position - listView.getHeaderViewsCount();
				// For single choice, every answer is set unchecked except the tapped one, so
				// tapping an already checked answer leaves it checked. For any other type, only
				// the tapped answer flips.
				if (question.getType() == Type.SINGLE_CHOICE) {
					int size = question.getAnswers().size();
					for (int i = 0; i < size; i++) {
						question.getAnswers().get(i).setChecked(i == index);
					}
				} else {
					question.getAnswers().get(index).setChecked(!question.getAnswers().get(index).isChecked());
				}
				answerAdapter.notifyDataSetChanged();
			}
		});

		listView.setAdapter(answerAdapter);
	}
	
	/**
	 * Must be called before onCreate, which hands this question to the adapter.
	 */
	public void setQuestion(Question question) {
		this.question = question;
	}

	/**
	 * Each row is the answer title taking the remaining width, then a spacer as wide as the
	 * padding, then a radio button or check box.
	 */
	public static class AnswerAdapter extends BaseAdapter {
		private Context context;
		private Question question;
		private Question.Answer option;
		private int padding;
		
		public AnswerAdapter(Context context, Question question) {
			this.context = context;
			this.question = question;
			this.padding = (int) context.getResources().getDimension(R.dimen.padding_specialLarge);
		}
		
		@Override
		public int getCount() {
			return question.getAnswers().size();
		}
		
		@Override
		public Object getItem(int position) {
			return question.getAnswers().get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				holder.titleTextView = new TextView(context);
				holder.titleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				// The button kind is chosen once, when the row is created. Recycled rows still
				// match because the adapter serves a single question.
				holder.compoundButton = question.getType() == Question.Type.SINGLE_CHOICE ? new RadioButton(context) : new CheckBox(context);
				// The button is made non-clickable and non-focusable so taps reach the list's item
				// click listener, and its checked state comes only from the model.
				holder.compoundButton.setClickable(false);
				holder.compoundButton.setFocusableInTouchMode(false);
				holder.compoundButton.setFocusable(false);
				
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				linearLayout.setPadding(padding, padding, padding, padding);
				linearLayout.addView(holder.titleTextView);
				linearLayout.addView(new View(context), new LinearLayout.LayoutParams(padding, LayoutParams.WRAP_CONTENT));
				linearLayout.addView(holder.compoundButton);
				
				view = linearLayout;
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			// For a null answer, nothing is rebound, so a recycled row keeps its previous title
			// and state.
			if(question.getAnswers().get(position) != null){
				option = question.getAnswers().get(position);

				holder.titleTextView.setText(option.getTitle());
				holder.compoundButton.setChecked(option.isChecked());
			}
			
			return view;
		}
	}
	
	/**
	 * Cached in each row's tag so recycled rows skip creating their views again.
	 */
	private static class ViewHolder {
		TextView titleTextView;
		CompoundButton compoundButton;
	}
}
