/*
 * Gson-mapped model of a questionnaire, its questions and their answers; each field binds to the
 * JSON key named in its SerializedName. An answer's checked flag is not in the JSON. The UI sets
 * it. check then finds unanswered required questions, getResult serialises the chosen pairs and
 * getQuestionTotal counts answered questions.
 */
package com.lanroria.utils.questionnaire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class Questionnaire {
	@Expose
    @SerializedName("qsnId")
	private String id = null;
	
	@Expose
    @SerializedName("qsnName")
	private String title = null;
	
	@Expose
    @SerializedName("jifen")
	private String integral = null;
	
	@Expose
    @SerializedName("comName")
	private String companyName = null;
	
	@Expose
    @SerializedName("time")
	private String startTime = null;
	
	@Expose
	@SerializedName("qusList")
	private List<Question> questions = null;
	
	@Expose
	@SerializedName("answerFlag")
	private String filled;
	
	@Expose
	@SerializedName("syCount")
	private String surplusCount;
	
	/**
	 * Returns the index of the first required question with no checked answer, or -1 when all pass
	 * or the list is null or empty. For example, questions [optional, required and unanswered]
	 * give 1.
	 */
	public int check(){
		if(questions != null && questions.size() > 0){
			for(int w = 0, size = questions.size(); w < size; w++){
				if(!checkQuestion(questions.get(w))){
					return w;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Optional questions always pass. Required ones need at least one checked answer.
	 */
	private boolean checkQuestion(Question question){
		if(!question.isRequired()){
			return true;
		}
		boolean answered = false;
		for(Question.Answer answer : question.getAnswers()){
			if (answer.isChecked()) {
				answered = true;
				break;
			}
		}
		return answered;
	}
	
	/**
	 * Joins each checked answer as "questionId|answerId" with "&&" between them. With q1 having a2
	 * and a3 checked and q2 having a1 checked, the result is "q1|a2&&q1|a3&&q2|a1". The result is
	 * an empty string if nothing is checked.
	 */
	public String getResult(){
		StringBuilder builder = new StringBuilder();
		for(Question question : questions){
			for(Question.Answer answer : question.getAnswers()){
				if(answer.isChecked()){
					if(builder.length() > 0){
						builder.append("&&");
					}
					builder.append(question.getId()).append("|").append(answer.getId());
				}
			}
		}
		return builder.toString();
	}
	//回答了多少道题
	public int getQuestionTotal(){
		// Keyed by question id, so a question with several checked answers counts once, and
		// questions sharing an id also count once.
		HashMap<String, String> qusIdMap = new HashMap<String, String>();
		
		for(int w = 0; w < questions.size(); w++){
			for(int i = 0; i < questions.get(w).getAnswers().size(); i++){
				if(questions.get(w).getAnswers().get(i).isChecked()){
					qusIdMap.put(questions.get(w).getId(), questions.get(w).getId());
				}
			}
		}
		return qusIdMap.size();
	}
	
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIntegral() {
		return integral;
	}

	public String getCompanyName() {
		return companyName;
	}
	
	public List<Question> getQuestions() {
		return questions;
	}

	public static class Question {
		@Expose
	    @SerializedName("qusId")
		private String id;
		
		@Expose
	    @SerializedName("qusQuestion")
		private String title;
		
		@Expose
		@SerializedName("qtpId")
		private Type type;
		
		@Expose
	    @SerializedName("ansList")
		private List<Answer> answers;
		
		@Expose
		@SerializedName("qusDisplayNum")
		private String showNumber;

		@Expose
		@SerializedName("qusAnswerRequired")
		private boolean required;
		
		@Expose
		@SerializedName("qtpName")
		private String comment;
		
		/**
		 * JSON value "2" maps to SINGLE_CHOICE and "3" maps to MULTIPLE_CHOICE. QuestionFragment
		 * treats anything other than SINGLE_CHOICE as multiple choice.
		 */
		public static enum Type {
			@SerializedName("2")
			SINGLE_CHOICE,
			@SerializedName("3")
			MULTIPLE_CHOICE
		}
		
		public String getId() {
			return id;
		}
		
		public String getTitle() {
			return title;
		}
		
		public Type getType() {
			return type;
		}
		
		public List<Answer> getAnswers() {
			return answers;
		}
		
		public String getShowNumber() {
			return showNumber;
		}
		
		public boolean isRequired() {
			return required;
		}
		
		public String getComment() {
			return comment;
		}
		
		public static class Answer {
			@Expose
		    @SerializedName("ansId")
			private String id;
			
			@Expose
		    @SerializedName("ansTitle")
			private String title;
			
			/**
			 * Local selection state with no JSON mapping; it starts false.
			 */
			private boolean checked;

			public String getId() {
				return id;
			}
			
			public String getTitle() {
				return title;
			}
			
			public boolean isChecked() {
				return checked;
			}
			
			public void setChecked(boolean checked) {
				this.checked = checked;
			}
		}
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Kept as the string "1" or "0" to match the JSON. Any other value, including null, reads as
	 * false.
	 */
	public boolean isFilled() {
		return "1".equals(filled);
	}

	public void setFilled(boolean filled) {
		this.filled = filled? "1": "0";
	}

	public String getSurplusCount() {
		return surplusCount;
	}
}
