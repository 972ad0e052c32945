/*
 * Enumerates the bot characters, each fixed with three float attribute multipliers and three
 * Boolean mastery flags. The constructor sets these once and they are exposed as public final
 * fields.
 */
package us.soldatix.stepbot.Bot.Model;

/**
 * Attribute multipliers and mastery flags for each bot character.
 */
public enum SBBotCharacter {
    /**
     * NONE has every multiplier at 1 and every flag false; CAT_BOT shares those multipliers but
     * sets speed mastery.
     */
    NONE(1f, 1f,1f, false, false, false),
    STEPBOT(0.9f, 1.1f,1.05f, false, false, true),
    ICE_BEAR(1.5f, 0.75f,0.75f, true, false, false),
    NINJA_PENG(0.75f, 1.25f,1.15f, false, false, true),
    CAT_BOT(1f, 1f,1f, false, true, false),
    RUNNY_BUNNY(1f, 1f,1.5f, true, true, false),
    MR_BRAIN(1.25f, 0.85f,1.15f, false, false, false);

    public final float strengthMultiplier;
    public final float intelligenceMultiplier;
    public final float agilityMultiplier;
    public final Boolean staminaMastery;
    public final Boolean speedMastery;
    public final Boolean skillMastery;


    SBBotCharacter(float strengthMultiplier, float intelligenceMultiplier, float agilityMultiplier, Boolean staminaMastery, Boolean speedMastery, Boolean skillMastery) {

        this.strengthMultiplier = strengthMultiplier;
        this.intelligenceMultiplier = intelligenceMultiplier;
        this.agilityMultiplier = agilityMultiplier;
        this.staminaMastery = staminaMastery;
        this.speedMastery = speedMastery;
        this.skillMastery = skillMastery;
    }
}
