/*
 * Holds one downloaded class type's ids, code, name and period. Database rows arrive through the
 * eight-argument constructor in column order. Between screens, writeToParcel writes the fields to
 * a Parcel, and CREATOR rebuilds the object with the Parcel constructor, which reads them back in
 * the same order.
 */
package com.soldador.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity for CLASS_INFO_BEAN: one row per downloaded class type. tabid stays null until the row is
 * inserted, and the DAO then fills it in. Parcelable, so the download list can hand a class to its
 * detail screen as an intent extra.
 */
public class ClassInfoBean implements Parcelable {
    /**
     * Every numeric field is a wrapper type, so any column can be null; writeValue and readValue
     * carry that null through a parcel unchanged.
     */
    private Long tabid;
    private Integer classTypeId;
    private String classTypeCode;
    private String classTypeName;
    private Integer period;
    private Integer gradeId;
    private Integer subjectId;
    private Integer subjectProductId;

    /**
     * Argument order matches the column order 0..7 that ClassInfoBeanDao.readEntity passes.
     */
    public ClassInfoBean(Long tabid, Integer classTypeId, String classTypeCode, String classTypeName,
                         Integer period, Integer gradeId, Integer subjectId, Integer subjectProductId) {
        this.tabid = tabid;
        this.classTypeId = classTypeId;
        this.classTypeCode = classTypeCode;
        this.classTypeName = classTypeName;
        this.period = period;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.subjectProductId = subjectProductId;
    }

    /**
     * Leaves every field null, including tabid, so the row counts as not yet inserted.
     */
    public ClassInfoBean() {
    }

    protected ClassInfoBean(Parcel in) {
        // Read back in the order writeToParcel wrote them; null fields travel as null.
        tabid = (Long) in.readValue(Long.class.getClassLoader());
        // Each readValue call takes the next value in the stream, so swapping two lines here
        // assigns the wrong value to both fields without any error.
        classTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
        classTypeCode = in.readString();
        classTypeName = in.readString();
        period = (Integer) in.readValue(Integer.class.getClassLoader());
        gradeId = (Integer) in.readValue(Integer.class.getClassLoader());
        subjectId = (Integer) in.readValue(Integer.class.getClassLoader());
        subjectProductId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; a field added here must
        // be read at the same position there, or every later field is read shifted.
        dest.writeValue(tabid);
        dest.writeValue(classTypeId);
        // Strings use writeString and the boxed numbers use writeValue; writeInt could not carry a
        // null Integer.
        dest.writeString(classTypeCode);
        dest.writeString(classTypeName);
        dest.writeValue(period);
        dest.writeValue(gradeId);
        dest.writeValue(subjectId);
        dest.writeValue(subjectProductId);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field when it unparcels an extra; without it, a
     * ClassInfoBean cannot be read back from an intent.
     */
    public static final Creator<ClassInfoBean> CREATOR = new Creator<ClassInfoBean>() {
        @Override
        public ClassInfoBean createFromParcel(Parcel in) {
            return new ClassInfoBean(in);
        }

        @Override
        public ClassInfoBean[] newArray(int size) {
            // The returned array holds size nulls; Android fills in the entries.
            return new ClassInfoBean[size];
        }
    };

    public Long getTabid() {
        return tabid;
    }

    public void setTabid(Long tabid) {
        this.tabid = tabid;
    }

    public Integer getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(Integer classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassTypeCode() {
        return classTypeCode;
    }

    public void setClassTypeCode(String classTypeCode) {
        this.classTypeCode = classTypeCode;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public void setGradeId(Integer gradeId) {
        this.gradeId = gradeId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getSubjectProductId() {
        return subjectProductId;
    }

    public void setSubjectProductId(Integer subjectProductId) {
        this.subjectProductId = subjectProductId;
    }
}
