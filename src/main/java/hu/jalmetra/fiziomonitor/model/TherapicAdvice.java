/*
 * A mutable holder for one advice card in which every field has both a getter and a setter, so a
 * card can be filled in and later have its answer changed in place.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * An advice card: its text, the question it asks and the user's answer.
 */
public class TherapicAdvice {

    /**
     * Both ids are ints and read 0 until set.
     */
    private int measureId;
    private int adviceId;
    private String advice;
    private String label;
    private String question;
    /**
     * answer is null until setAnswer runs, so readers must handle an unanswered card.
     */
    private String answer;

    public int getMeasureId() {
        return measureId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public int getAdviceId() {
        return adviceId;
    }

    public void setAdviceId(int adviceId) {
        this.adviceId = adviceId;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
