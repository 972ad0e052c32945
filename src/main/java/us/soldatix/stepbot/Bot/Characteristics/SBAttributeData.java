/*
 * Maps an attribute level and a master flag to fixed table values: a stamina bonus, a speed value,
 * a skill value and the steps needed to master a level. Each of the four static methods holds two
 * switch tables, one for regular and one for master characters. Each method returns a preset
 * default when the level has no case. The methods share no state and can be called in any order.
 * isMaster is unboxed by the first if, so a null Boolean throws NullPointerException in every
 * method.
 */
package us.soldatix.stepbot.Bot.Characteristics;

public class SBAttributeData {

    /**
     * Stamina bonus for the given attribute level; master characters get double.
     */
    public static int getStaminaBonus(int attributeLevel, Boolean isMaster) {
        // Levels outside 1 to 12, including 0 and negatives, match no case and keep this 0.
        int bonus = 0;
        // If attribute mastery type is regular character

         if (!isMaster) {
             // The regular table is 5 × level, so level 7 gives 35.
             switch (attributeLevel) {
                 case 12: bonus = 60;
                     break;
                 case 11: bonus = 55;
                     break;
                 case 10: bonus = 50;
                     break;
                 case 9: bonus = 45;
                     break;
                 case 8: bonus = 40;
                     break;
                 case 7: bonus = 35;
                     break;
                 case 6: bonus = 30;
                     break;
                 case 5: bonus = 25;
                     break;
                 case 4: bonus = 20;
                     break;
                 case 3: bonus = 15;
                     break;
                 case 2: bonus = 10;
                     break;
                 case 1: bonus = 5;
                     break;
             }
         }
        // Else if attribute mastery type is master character
         else if (isMaster) {
             // The master table is 10 × level, twice the regular value, so level 7 gives 70
             // instead of 35.
             switch (attributeLevel) {
                 case 12: bonus = 120;
                     break;
                 case 11: bonus = 110;
                     break;
                 case 10: bonus = 100;
                     break;
                 case 9: bonus = 90;
                     break;
                 case 8: bonus = 80;
                     break;
                 case 7: bonus = 70;
                     break;
                 case 6: bonus = 60;
                     break;
                 case 5: bonus = 50;
                     break;
                 case 4: bonus = 40;
                     break;
                 case 3: bonus = 30;
                     break;
                 case 2: bonus = 20;
                     break;
                 case 1: bonus = 10;
                     break;
             }
         }

        return bonus;
    }

    /**
     * Returns a speed value that falls as the level rises, starting from 2000 for a level with no
     * case (0, negatives or above 12). At every level from 1 to 12 the master value is below the
     * regular one, e.g. level 8 gives 1500 regular and 1200 master.
     */
    public static int getSpeedBonus(int attributeLevel, Boolean isMaster) {
        int speed = 2000;
        // If attribute mastery type is regular character
        if (!isMaster) {
            // Regular values drop by 50 or 100 between neighbouring levels with no fixed pattern,
            // so no formula replaces this table; level 9 gives 1450.
            switch (attributeLevel) {
                case 12: speed = 1200;
                    break;
                case 11: speed = 1300;
                    break;
                case 10: speed = 1400;
                    break;
                case 9: speed = 1450;
                    break;
                case 8: speed = 1500;
                    break;
                case 7: speed = 1600;
                    break;
                case 6: speed = 1650;
                    break;
                case 5: speed = 1700;
                    break;
                case 4: speed = 1800;
                    break;
                case 3: speed = 1850;
                    break;
                case 2: speed = 1900;
                    break;
                case 1: speed = 1950;
                    break;
            }
        }
        // Else if attribute mastery type is master character
        else if (isMaster) {
            // Master values follow 2000 − 100 × level, so level 12 gives 2000 − 1200 = 800.
            switch (attributeLevel) {
                case 12: speed = 800;
                    break;
                case 11: speed = 900;
                    break;
                case 10: speed = 1000;
                    break;
                case 9: speed = 1100;
                    break;
                case 8: speed = 1200;
                    break;
                case 7: speed = 1300;
                    break;
                case 6: speed = 1400;
                    break;
                case 5: speed = 1500;
                    break;
                case 4: speed = 1600;
                    break;
                case 3: speed = 1700;
                    break;
                case 2: speed = 1800;
                    break;
                case 1: speed = 1900;
                    break;
            }
        }

        return speed;
    }

    /**
     * Returns a skill value that rises with level from a base of 5000, which is also what a level
     * with no case returns.
     */
    public static int getSkillBonus(int attributeLevel, Boolean isMaster) {
        int skill = 5000;
        // If attribute mastery type is regular character
        if (!isMaster) {
            // Regular values are 5000 + 100 × level, so level 4 gives 5400.
            switch (attributeLevel) {
                case 12: skill = 6200;
                    break;
                case 11: skill = 6100;
                    break;
                case 10: skill = 6000;
                    break;
                case 9: skill = 5900;
                    break;
                case 8: skill = 5800;
                    break;
                case 7: skill = 5700;
                    break;
                case 6: skill = 5600;
                    break;
                case 5: skill = 5500;
                    break;
                case 4: skill = 5400;
                    break;
                case 3: skill = 5300;
                    break;
                case 2: skill = 5200;
                    break;
                case 1: skill = 5100;
                    break;
            }
        }
        // Else if attribute mastery type is master character
        else if (isMaster) {
            // Master values are 5000 + 200 × level, doubling the gain over the base; level 4 gives
            // 5800.
            switch (attributeLevel) {
                case 12: skill = 7400;
                    break;
                case 11: skill = 7200;
                    break;
                case 10: skill = 7000;
                    break;
                case 9: skill = 6800;
                    break;
                case 8: skill = 6600;
                    break;
                case 7: skill = 6400;
                    break;
                case 6: skill = 6200;
                    break;
                case 5: skill = 6000;
                    break;
                case 4: skill = 5800;
                    break;
                case 3: skill = 5600;
                    break;
                case 2: skill = 5400;
                    break;
                case 1: skill = 5200;
                    break;
            }
        }

        return skill;
    }

    /**
     * Steps needed to master the given attribute level;
     * master characters need fewer.
     */
    public static int getStepsForAttributeMastery(int attributeLevel, Boolean isMaster) {
        // Levels run 0 to 11 here rather than 1 to 12, so level 12 and anything outside 0 to 11
        // return 0.
        int steps = 0;

        // If attribute mastery type is regular character
        if (!isMaster) {
            // Regular cost is 1000 × (level + 1), so level 0 needs 1000 and level 11 needs 12000.
            switch (attributeLevel) {
                case 11:   steps = 12000;
                    break;
                case 10:   steps = 11000;
                    break;
                case 9:    steps = 10000;
                    break;
                case 8:    steps = 9000;
                    break;
                case 7:    steps = 8000;
                    break;
                case 6:    steps = 7000;
                    break;
                case 5:    steps = 6000;
                    break;
                case 4:    steps = 5000;
                    break;
                case 3:    steps = 4000;
                    break;
                case 2:    steps = 3000;
                    break;
                case 1:    steps = 2000;
                    break;
                case 0:    steps = 1000;
                    break;
            }
        }
        // Else if attribute mastery type is master character
        else if (isMaster) {
            // Master cost is 500 × (level + 1) up to level 6, so level 6 is 3500. From level 7 it
            // climbs by 1000 per level as 1000 × (level − 3), so level 9 is 6000.
            switch (attributeLevel) {
                case 11:   steps = 8000;
                    break;
                case 10:   steps = 7000;
                    break;
                case 9:    steps = 6000;
                    break;
                case 8:    steps = 5000;
                    break;
                case 7:    steps = 4000;
                    break;
                case 6:    steps = 3500;
                    break;
                case 5:    steps = 3000;
                    break;
                case 4:    steps = 2500;
                    break;
                case 3:    steps = 2000;
                    break;
                case 2:    steps = 1500;
                    break;
                case 1:    steps = 1000;
                    break;
                case 0:    steps = 500;
                    break;
            }
        }

        return steps;
    }
}
