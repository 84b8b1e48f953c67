/*
 * Converts between Serbian Cyrillic and Serbian Latin script one character at a time, with a
 * fix-up pass for digraphs. cyrillicCharToLatin returns an array because Љ, Њ and Џ become two
 * Latin letters. latinCharToCyrillic can only map single letters, so latinToCyrillic converts per
 * character and then merges the pairs лј, нј and дж into љ, њ and џ, in either case. Characters
 * outside the tables pass through unchanged in both directions.
 */
package unnamed;

public abstract class CyrillicTranslit {


    /**
     * Returns a new one- or two-element array. Any character not listed, including Latin letters,
     * digits and other Cyrillic letters, comes back as a single-element array holding itself.
     */
    public static char[] cyrillicCharToLatin(char cyrChar) {
        switch (cyrChar) {
            case 'А':
                return new char[]{'A'};
            case 'а':
                return new char[]{'a'};
            case 'Б':
                return new char[]{'B'};
            case 'б':
                return new char[]{'b'};
            case 'В':
                return new char[]{'V'};
            case 'в':
                return new char[]{'v'};
            case 'Г':
                return new char[]{'G'};
            case 'г':
                return new char[]{'g'};
            case 'Д':
                return new char[]{'D'};
            case 'д':
                return new char[]{'d'};
            case 'Е':
                return new char[]{'E'};
            case 'е':
                return new char[]{'e'};
            case 'Ж':
                return new char[]{'Ž'};
            case 'ж':
                return new char[]{'ž'};
            case 'З':
                return new char[]{'Z'};
            case 'з':
                return new char[]{'z'};
            case 'И':
                return new char[]{'I'};
            case 'и':
                return new char[]{'i'};
            case 'Ј':
                return new char[]{'J'};
            case 'ј':
                return new char[]{'j'};
            case 'К':
                return new char[]{'K'};
            case 'к':
                return new char[]{'k'};
            case 'Л':
                return new char[]{'L'};
            case 'л':
                return new char[]{'l'};
            // Digraph letters: capital Љ becomes "Lj", with only the first letter upper-case; Њ
            // and Џ below follow the same rule.
            case 'Љ':
                return new char[]{'L', 'j'};
            case 'љ':
                return new char[]{'l', 'j'};
            case 'М':
                return new char[]{'M'};
            case 'м':
                return new char[]{'m'};
            case 'Н':
                return new char[]{'N'};
            case 'н':
                return new char[]{'n'};
            case 'Њ':
                return new char[]{'N', 'j'};
            case 'њ':
                return new char[]{'n', 'j'};
            case 'О':
                return new char[]{'O'};
            case 'о':
                return new char[]{'o'};
            case 'П':
                return new char[]{'P'};
            case 'п':
                return new char[]{'p'};
            case 'Р':
                return new char[]{'R'};
            case 'р':
                return new char[]{'r'};
            case 'С':
                return new char[]{'S'};
            case 'с':
                return new char[]{'s'};
            case 'Т':
                return new char[]{'T'};
            case 'т':
                return new char[]{'t'};
            case 'Ћ':
                return new char[]{'Ć'};
            case 'ћ':
                return new char[]{'ć'};
            case 'У':
                return new char[]{'U'};
            case 'у':
                return new char[]{'u'};
            case 'Ф':
                return new char[]{'F'};
            case 'ф':
                return new char[]{'f'};
            case 'Х':
                return new char[]{'H'};
            case 'х':
                return new char[]{'h'};
            case 'Ц':
                return new char[]{'C'};
            case 'ц':
                return new char[]{'c'};
            case 'Ч':
                return new char[]{'Č'};
            case 'ч':
                return new char[]{'č'};
            case 'Џ':
                return new char[]{'D', 'ž'};
            case 'џ':
                return new char[]{'d', 'ž'};
            case 'Ш':
                return new char[]{'Š'};
            case 'ш':
                return new char[]{'š'};
            case 'Ђ':
                return new char[]{'Đ'};
            case 'ђ':
                return new char[]{'đ'};
            default:
                // Unmapped characters are wrapped unchanged, so the caller can always append the
                // result.
                return new char[]{cyrChar};
        }
    }

    /**
     * Single-character inverse of cyrillicCharToLatin. It never produces љ, њ or џ, because their
     * Latin forms are two characters. Unlisted characters such as Q, W, X and Y are returned
     * unchanged.
     */
    public static char latinCharToCyrillic(char latChar) {
        switch (latChar) {
            case 'A':
                // These two cases are written as Unicode escapes, while the other cases use
                // literal characters; both are plain char values.
                return '\u0410';
            case 'a':
                return '\u0430';
            case 'B':
                return 'Б';
            case 'b':
                return 'б';
            case 'V':
                return 'В';
            case 'v':
                return 'в';
            case 'G':
                return 'Г';
            case 'g':
                return 'г';
            case 'D':
                return 'Д';
            case 'd':
                return 'д';
            case 'E':
                return 'Е';
            case 'e':
                return 'е';
            case 'Ž':
                return 'Ж';
            case 'ž':
                return 'ж';
            case 'Z':
                return 'З';
            case 'z':
                return 'з';
            case 'I':
                return 'И';
            case 'i':
                return 'и';
            case 'J':
                return 'Ј';
            case 'j':
                return 'ј';
            case 'K':
                return 'К';
            case 'k':
                return 'к';
            case 'L':
                return 'Л';
            case 'l':
                return 'л';
            case 'M':
                return 'М';
            case 'm':
                return 'м';
            case 'N':
                return 'Н';
            case 'n':
                return 'н';
            case 'O':
                return 'О';
            case 'o':
                return 'о';
            case 'P':
                return 'П';
            case 'p':
                return 'п';
            case 'R':
                return 'Р';
            case 'r':
                return 'р';
            case 'S':
                return 'С';
            case 's':
                return 'с';
            case 'T':
                return 'Т';
            case 't':
                return 'т';
            case 'Ć':
                return 'Ћ';
            case 'ć':
                return 'ћ';
            case 'U':
                return 'У';
            case 'u':
                return 'у';
            case 'F':
                return 'Ф';
            case 'f':
                return 'ф';
            case 'H':
                return 'Х';
            case 'h':
                return 'х';
            case 'C':
                return 'Ц';
            case 'c':
                return 'ц';
            case 'Č':
                return 'Ч';
            case 'č':
                return 'ч';
            case 'Š':
                return 'Ш';
            case 'š':
                return 'ш';
            case 'Đ':
                return 'Ђ';
            case 'đ':
                return 'ђ';
            default:
                return latChar;
        }
    }

    /**
     * Получить латинский эквивалент строки на кириллице
     *
     * @param cyr String строка на кириллице
     * @return String строка на латинице
     */
    public static String cyrillicToLatin(String cyr) {
        // StringBuffer.append(char[]) adds every element, so two-letter results are copied whole;
        // for example "њива" becomes "njiva". A null argument throws NullPointerException.
        StringBuffer contentBuffer = new StringBuffer();

        for (int i = 0; i < cyr.length(); i++) {
            contentBuffer.append(cyrillicCharToLatin(cyr.charAt(i)));
        }
        return contentBuffer.toString();

    }

    /**
     * Получить кириллический эквивалент строки на латинице
     *
     * @param lat String строка на латинице
     * @return String строка на кириллице
     */
    public static String latinToCyrillic(String lat) {
        StringBuffer contentBuffer = new StringBuffer();

        for (int i = 0; i < lat.length(); i++) {
            contentBuffer.append(latinCharToCyrillic(lat.charAt(i)));
        }


        // Merges digraphs after the per-letter pass: "ljubav" first becomes "лјубав", then лј is
        // replaced, giving "љубав"; "Ljubav" and "LJUBAV" give "Љубав" and "ЉУБАВ". Any d
        // followed by ž becomes џ.
        return contentBuffer.toString()
                .replaceAll("лј", "љ")
                .replaceAll("нј", "њ")
                .replaceAll("дж", "џ")
                .replaceAll("Л[јЈ]", "Љ")
                .replaceAll("Н[јЈ]", "Њ")
                .replaceAll("Д[жЖ]", "Џ");
    }
}
