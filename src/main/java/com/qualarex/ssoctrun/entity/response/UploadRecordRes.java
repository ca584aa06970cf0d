/*
 * Serializable result of an upload, holding start and end points, duration, distance and
 * consumption values, integral and average-speed integers, a member id, a creation date, an id and
 * untyped member and image fields. The accessors store and return values unchanged.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

public class UploadRecordRes implements Serializable {

    private String Id;
    private String StartPoint;
    private String EndPoint;
    /**
     * TotalDuration, TotalDistance and TotalConsumption are Strings here, unlike the doubles in
     * RunRecordRes, so converting needs parsing: Double.parseDouble("3.5") gives 3.5, and a null
     * value throws NullPointerException.
     */
    private String TotalDuration;
    private String TotalDistance;
    private String TotalConsumption;
    /**
     * TotalIntegral and AverageSpeed are ints, so a double total such as 12.5 from RunRecordRes
     * loses its fraction if cast: (int) 12.5 is 12.
     */
    private int TotalIntegral;
    private int AverageSpeed;
    private String MemberId;
    private String CreatedDate;
    /**
     * Member and ImageUrl are declared as Object, unlike the MemberBean and String types used in
     * RunRecordRes, so a caller must check the runtime type before casting.
     */
    private Object Member;
    private Object ImageUrl;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getStartPoint() {
        return StartPoint;
    }

    public void setStartPoint(String StartPoint) {
        this.StartPoint = StartPoint;
    }

    public String getEndPoint() {
        return EndPoint;
    }

    public void setEndPoint(String EndPoint) {
        this.EndPoint = EndPoint;
    }

    public String getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(String TotalDuration) {
        this.TotalDuration = TotalDuration;
    }

    public String getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(String TotalDistance) {
        this.TotalDistance = TotalDistance;
    }

    public String getTotalConsumption() {
        return TotalConsumption;
    }

    public void setTotalConsumption(String TotalConsumption) {
        this.TotalConsumption = TotalConsumption;
    }

    public int getTotalIntegral() {
        return TotalIntegral;
    }

    public void setTotalIntegral(int TotalIntegral) {
        this.TotalIntegral = TotalIntegral;
    }

    public int getAverageSpeed() {
        return AverageSpeed;
    }

    public void setAverageSpeed(int AverageSpeed) {
        this.AverageSpeed = AverageSpeed;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public Object getMember() {
        return Member;
    }

    public void setMember(Object Member) {
        this.Member = Member;
    }

    public Object getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(Object ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
}
