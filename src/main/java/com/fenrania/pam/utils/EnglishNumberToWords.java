/*
 * Splits a number into three-digit groups from the right, spells each group below a thousand, and
 * appends the scale word for the group's position.
 */
package com.fenrania.pam.utils;

/**
 * Spells a whole number in English words, e.g. 1250 as "one thousand two hundred fifty".
 */
public class EnglishNumberToWords {

    private static final String[] units = {"", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"};

    private static final String[] tens = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"};

    /**
     * The index is the group position; an int has at most four groups, since its magnitude is at
     * most 2,147,483,648.
     */
    private static final String[] scales = {"", " thousand", " million", " billion"};

    public static String convert(int number) {
        if (number == 0) {
            return "zero";
        }
        // A long keeps Integer.MIN_VALUE positive after the sign is taken off.
        long rest = Math.abs((long) number);
        String words = "";
        int scale = 0;
        while (rest > 0) {
            int group = (int) (rest % 1000);
            // Zero groups add nothing: 1000000 gives groups 0, 0, 1, so only "one million".
            if (group != 0) {
                String groupWords = belowThousand(group) + scales[scale];
                // Higher groups go in front: 1005 gives "five", then "one thousand five".
                words = words.isEmpty() ? groupWords : groupWords + " " + words;
            }
            rest = rest / 1000;
            scale++;
        }
        return number < 0 ? "minus " + words : words;
    }

    // 1 to 999
    private static String belowThousand(int number) {
        String words = "";
        if (number >= 100) {
            // For 305, "three hundred" is set here and 5 is left for the step below.
            words = units[number / 100] + " hundred";
            number = number % 100;
        }
        if (number > 0) {
            String rest;
            if (number < 20) {
                rest = units[number];
            } else {
                // 45 gives tens[4] "forty" plus " five"; 40 gets no trailing unit.
                rest = tens[number / 10] + (number % 10 != 0 ? " " + units[number % 10] : "");
            }
            words = words.isEmpty() ? rest : words + " " + rest;
        }
        return words;
    }
}
