/*
 * Shows a numbered question with its reply. setValues builds the number label from a format string
 * resource, then writes the question content and the reply content.
 */
package com.lanroria.holder;

import android.content.Context;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Questions;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

/**
 * 回复
 */
@InjectContentView(R.layout.list_item_reply)
public class ReplyViewHolder implements InjectAdapter.ViewHolder<Questions> {
	@InjectView(R.id.text_replyItem_questionNumber) private TextView questionNumberText;
    @InjectView(R.id.text_replyItem_questions) private TextView questionsText;
    @InjectView(R.id.text_replyItem_answers) private TextView answersText;
    private String questionNumber;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, Questions replyQuestions) {
		// The format string is loaded once per holder and cached in questionNumber, so later binds
		// skip the resource lookup.
		if(this.questionNumber == null){
			this.questionNumber = context.getResources().getString(R.string.fromKey_questionNumber);
		}
		// position is zero-based, so the first row is labelled 1; the resource needs a placeholder
		// that accepts an int.
		questionNumberText.setText(String.format(this.questionNumber, position + 1));
		questionsText.setText(replyQuestions.getContent());
		answersText.setText(replyQuestions.getReplyContent());
	}
}
