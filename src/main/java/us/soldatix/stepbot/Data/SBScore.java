/*
 * Holds one score entry as plain mutable fields with a getter and setter for each; nothing is
 * computed or validated, so values stay 0 or null until set, and the numeric and display forms of
 * rank and score are stored independently.
 */
package us.soldatix.stepbot.Data;

public class SBScore {
    /**
     * Numeric rank kept apart from displayRank; setting one does not update the other, so both
     * must be set.
     */
    private long rank;
    private String displayRank;

    private String displayScore;
    /**
     * Raw numeric value; displayScore is separate text and is not derived from it.
     */
    private long rawScore;

    /**
     * Defaults to 0 until setTimestampMillis is called.
     */
    private long timestampMillis;

    private String scoreHolderDisplayName;
    /**
     * Stored as a plain string; nothing here loads or checks the address.
     */
    private String scoreHolderIconImageUrl;

    private String scoreTag;

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public String getDisplayRank() {
        return displayRank;
    }

    public void setDisplayRank(String displayRank) {
        this.displayRank = displayRank;
    }

    public String getDisplayScore() {
        return displayScore;
    }

    public void setDisplayScore(String displayScore) {
        this.displayScore = displayScore;
    }

    public long getRawScore() {
        return rawScore;
    }

    public void setRawScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public void setTimestampMillis(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }

    public void setScoreHolderDisplayName(String scoreHolderDisplayName) {
        this.scoreHolderDisplayName = scoreHolderDisplayName;
    }

    public String getScoreHolderIconImageUrl() {
        return scoreHolderIconImageUrl;
    }

    public void setScoreHolderIconImageUrl(String scoreHolderIconImageUrl) {
        this.scoreHolderIconImageUrl = scoreHolderIconImageUrl;
    }

    public String getScoreTag() {
        return scoreTag;
    }

    public void setScoreTag(String scoreTag) {
        this.scoreTag = scoreTag;
    }
}
