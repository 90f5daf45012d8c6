/*
 * Holds the outcome of a liveness-versus-ID-card check: a liveness value, an ID card image string,
 * a verification status, a score and a risk level. Each field has a plain getter and setter with
 * no range checks or validation.
 */
package com.baidu.idl.face.example.model;

/**
 * Extends ResponseResult, so each instance also carries that class's shared response fields
 * alongside these.
 */
public class LivenessVsIdcardResult extends ResponseResult {
    private double faceliveness;
    private String idcardImage;
    private int verifyStatus;
    private double score;
    private int riskLevel;

    public double getFaceliveness() {
        return faceliveness;
    }

    public void setFaceliveness(double faceliveness) {
        this.faceliveness = faceliveness;
    }

    public String getIdcardImage() {
        return idcardImage;
    }

    public void setIdcardImage(String idcardImage) {
        this.idcardImage = idcardImage;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }
}
