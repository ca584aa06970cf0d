package com.qualarex.ssoctrun.entity;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * One run: the fixes of its path in order, its first and last fix, and the totals and date kept as
 * text. The path starts empty, so RunActivity can append fixes straight away.
 */
public class PathRecord {

    /**
     * The id stays 0 until it is set.
     */
    private int id;
    private String distance;
    private String duration;
    private String averageSpeed;
    /**
     * The path starts as an empty list, but setPathLine can replace it, even with null.
     */
    private List<AMapLocation> pathLine = new ArrayList<>();
    /**
     * The start and end points are set on their own and are not taken from pathLine.
     */
    private AMapLocation startPoint;
    private AMapLocation endPoint;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /**
     * This returns the list itself, so a caller that appends to it changes this record.
     */
    public List<AMapLocation> getPathLine() {
        return pathLine;
    }

    public void setPathLine(List<AMapLocation> pathLine) {
        this.pathLine = pathLine;
    }

    public AMapLocation getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(AMapLocation startPoint) {
        this.startPoint = startPoint;
    }

    public AMapLocation getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(AMapLocation endPoint) {
        this.endPoint = endPoint;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
