/*
 * Maps each achievement to a fixed identifier string and hands that string out through getId, so
 * callers pick an achievement by constant and pass its identifier on; the constants carry no other
 * data or behavior.
 */
package us.soldatix.stepbot.Data;

public enum SBAchievement {
    FIRST_THOUSAND_STEPS("CgkI8rGlicEQEAIQAg"),
    DAILY_GOAL("CgkI8rGlicEQEAIQAw"),
    DAILY_GOAL_5_IN_A_ROW("CgkI8rGlicEQEAIQBA"),
    DAILY_GOAL_20_IN_A_ROW("CgkI8rGlicEQEAIQBQ"),
    ONE_HUNDRED_CHARGES_IN_A_DAY("CgkI8rGlicEQEAIQBg"),
    FIVE_BOOSTERS_IN_A_SINGLE_DAY("CgkI8rGlicEQEAIQBw"),
    CHARGED_FOR_A_DAY("CgkI8rGlicEQEAIQCg"),
    CHARGED_FOR_A_WEEK("CgkI8rGlicEQEAIQCw"),
    CHARGED_FOR_TWENTY_DAYS("CgkI8rGlicEQEAIQDA"),
    VANCOUVER("CgkI8rGlicEQEAIQDQ"),
    SEATTLE("CgkI8rGlicEQEAIQDg"),
    SAN_FRANCISCO("CgkI8rGlicEQEAIQDw"),
    PHOENIX("CgkI8rGlicEQEAIQEA"),
    DENVER("CgkI8rGlicEQEAIQEQ"),
    AUSTIN("CgkI8rGlicEQEAIQEg"),
    FLORIDA("CgkI8rGlicEQEAIQEw"),
    NEW_YORK_CITY("CgkI8rGlicEQEAIQFA"),
    WASHINGTON_DC("CgkI8rGlicEQEAIQFQ"),
    CHICAGO("CgkI8rGlicEQEAIQFg"),
    FIRST_TEN_CITIES("CgkI8rGlicEQEAIQFw"),
    FIRST_TEN_CITIES_TWICE("CgkI8rGlicEQEAIQGA"),
    INVITE_A_FRIEND("CgkI8rGlicEQEAIQGg"),
    INVITE_5_FRIENDS("CgkI8rGlicEQEAIQGw"),
    INVITE_20_FRIENDS("CgkI8rGlicEQEAIQHA"),
    TWITTER_SHARE("CgkI8rGlicEQEAIQHQ"),
    FACEBOOK_SHARE("CgkI8rGlicEQEAIQHg");

    /**
     * Set once by the constructor and never changed afterwards; each constant's value is the
     * literal written beside it, not the enum name.
     */
    private String id;

    SBAchievement(String id) {
        this.id = id;
    }

    /**
     * Returns that literal unchanged, e.g. DAILY_GOAL yields its own string rather than
     * "DAILY_GOAL".
     */
    public String getId() {
        return id;
    }
}
