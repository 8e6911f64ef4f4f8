/*
 * Holds one doctor row for a filter list: name, score, job, department, picture and id as strings
 * plus a selection flag, made serializable through java.io.Serializable.
 */
package cn.com.ixvafen.doctor.bean;

import java.io.Serializable;

public class FilterEntity implements Serializable {
    /**
     * Starts false with either constructor; only setSelected changes it.
     */
    private boolean isSelected;
    private String docName;
    /**
     * Kept as text, so a string comparison orders 10 before 9; parse it when numeric order is
     * needed.
     */
    private String score;
    private String docJob;
    private String docDept;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    /**
     * Leaves every string null and the flag false, for filling through setters.
     */
    public FilterEntity(){}
    /**
     * Stores the six values as given, with no null checks, and leaves isSelected false.
     */
    public FilterEntity(String docName, String score, String docJob, String docDept, String pic, String id) {
        this.docName = docName;
        this.score = score;
        this.docJob = docJob;
        this.docDept = docDept;
        this.pic = pic;
        this.id = id;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDocJob() {
        return docJob;
    }

    public void setDocJob(String docJob) {
        this.docJob = docJob;
    }

    public String getDocDept() {
        return docDept;
    }

    public void setDocDept(String docDept) {
        this.docDept = docDept;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }



}
