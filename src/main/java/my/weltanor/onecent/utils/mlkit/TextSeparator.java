/*
 * Turns the OCR lines of a MyKad front into named fields. separateText cleans the lines,
 * upper-cases them, takes the first line with an ID number and sets the gender. It then reads the
 * lines after that one, skipping header lines, as the name, the address lines, and a postcode line
 * that gives zip code, city and state. cleanup and fixSimilarSmallLetters write their changes into
 * the line objects they are given.
 */
package my.weltanor.onecent.utils.mlkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/** Reads the fields of a MyKad front from OCR lines ({"lines":[{"lineText":...}]}); also line clean-up shared with Passport. */
public class TextSeparator {
    /**
     * Accepts the 12 digits with or without dashes and spaces, e.g. "900131 14 5679" gives the
     * groups 900131, 14 and 5679.
     */
    private static final Pattern IC = Pattern.compile("(\\d{6})\\s*-?\\s*(\\d{2})\\s*-?\\s*(\\d{4})");
    /**
     * Five digits standing as a whole word, then the rest of the line as town and state.
     */
    private static final Pattern POSTCODE = Pattern.compile("\\b(\\d{5})\\b\\s*(.*)");
    private static final String[] HEADERS = {"KAD PENGENALAN", "MYKAD", "MALAYSIA", "IDENTITY CARD", "WARGANEGARA", "ISLAM", "LELAKI", "PEREMPUAN"};
    private static final String[] STATES = {"JOHOR", "KEDAH", "KELANTAN", "MELAKA", "NEGERI SEMBILAN", "PAHANG", "PERAK", "PERLIS",
            "PULAU PINANG", "SABAH", "SARAWAK", "SELANGOR", "TERENGGANU", "KUALA LUMPUR", "LABUAN", "PUTRAJAYA"};
    /**
     * The linking word needs a space on each side, so it is not found inside a longer word.
     */
    private static final Pattern NAME_LINK = Pattern.compile("\\s(BIN|BINTI|BT|A/L|A/P)\\s");

    /** Drops lines without text and trims the rest. */
    @SuppressWarnings("unchecked")
    public static JSONArray cleanup(JSONArray lines) {
        JSONArray out = new JSONArray();
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            Object text = line.get("lineText");
            // Drops lines whose lineText is missing or only spaces.
            if (text == null || text.toString().trim().isEmpty()) continue;
            line.put("lineText", text.toString().trim());
            out.add(line);
        }
        return out;
    }

    /** In machine-readable lines (with '<'), small letters shaped like capitals are read as the capitals. */
    @SuppressWarnings("unchecked")
    public static JSONArray fixSimilarSmallLetters(JSONArray lines) {
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            String text = line.get("lineText").toString();
            if (!text.contains("<")) continue;
            StringBuilder sb = new StringBuilder();
            // Only c, k, o, p, s, u, v, w, x and z are raised, e.g. "p<mys" becomes "P<myS".
            for (char c : text.toCharArray()) sb.append("ckopsuvwxz".indexOf(c) >= 0 ? Character.toUpperCase(c) : c);
            line.put("lineText", sb.toString());
        }
        return lines;
    }

    /**
     * A line counts as a header when it contains any header word anywhere in it.
     */
    private static boolean isHeader(String upper) {
        for (String h : HEADERS) if (upper.contains(h)) return true;
        return false;
    }

    /**
     * Returns the first state, in list order, found anywhere in the text, or null.
     */
    private static String findState(String upper) {
        for (String s : STATES) if (upper.contains(s)) return s;
        return null;
    }

    @SuppressWarnings("unchecked")
    public static JSONObject separateText(JSONObject jsonObject) {
        // Upper-casing with the English locale makes the later matching case-free and independent
        // of the device's locale.
        JSONArray lines = cleanup((JSONArray) jsonObject.get("lines"));
        List<String> texts = new ArrayList<>();
        for (Object o : lines) texts.add(((JSONObject) o).get("lineText").toString().toUpperCase(Locale.ENGLISH));

        JSONObject json = new JSONObject();
        int idLine = -1;
        String gender = null;
        for (int i = 0; i < texts.size(); i++) {
            String t = texts.get(i);
            Matcher m = IC.matcher(t);
            // Only the first ID line sets ID. Its last digit gives the gender, e.g. 5679 ends in
            // 9, which is odd, so Male.
            if (idLine < 0 && m.find()) {
                idLine = i;
                json.put("ID", m.group(1) + "-" + m.group(2) + "-" + m.group(3));
                gender = Integer.parseInt(m.group(3).substring(3)) % 2 == 1 ? "Male" : "Female";
            }
            // A LELAKI or PEREMPUAN line overrides that, and the last such line wins.
            if (t.contains("LELAKI")) gender = "Male";
            else if (t.contains("PEREMPUAN")) gender = "Female";
        }
        if (gender != null) json.put("Gender", gender);

        List<String> rest = new ArrayList<>();
        // Without an ID line, idLine stays -1, so every line is read; header lines are skipped
        // wherever they sit.
        for (int i = idLine + 1; i < texts.size(); i++) if (!isHeader(texts.get(i))) rest.add(texts.get(i));
        // With nothing left, only ID and gender are returned.
        if (rest.isEmpty()) return json;

        // The name comes first: one line, or two when the second carries the BIN/BINTI/A/L/A/P part.
        String name = rest.remove(0);
        // The next line joins the name when it has no digit and either starts with a linking word
        // or follows a first line ending in one, e.g. "X" followed by "BINTI Y".
        if (!rest.isEmpty() && !rest.get(0).matches(".*\\d.*")
                && (NAME_LINK.matcher(" " + rest.get(0) + " ").lookingAt() || name.matches(".*\\s(BIN|BINTI|BT|A/L|A/P)$")))
            name = name + " " + rest.remove(0);
        // With a linking word, the text before it is FirstName and the text after it is LastName,
        // leaving the word out, e.g. "X BINTI Y" gives X and Y.
        Matcher link = NAME_LINK.matcher(name);
        if (link.find()) {
            json.put("FirstName", name.substring(0, link.start()).trim());
            json.put("LastName", name.substring(link.end()).trim());
        } else {
            // Otherwise the first word is FirstName and the rest is LastName, which is empty for a
            // one-word name.
            int sp = name.indexOf(' ');
            json.put("FirstName", sp < 0 ? name : name.substring(0, sp));
            json.put("LastName", sp < 0 ? "" : name.substring(sp + 1).trim());
        }

        // Address lines run up to the line with the postcode and town; the state follows or shares that line.
        StringBuilder address = new StringBuilder();
        // Lines before the postcode line are joined with ", " into Address. With no postcode line,
        // every remaining line becomes the address and no ZipCode, City or State is set.
        for (int i = 0; i < rest.size(); i++) {
            String t = rest.get(i);
            Matcher pc = POSTCODE.matcher(t);
            if (pc.find()) {
                json.put("ZipCode", pc.group(1));
                String city = pc.group(2).trim();
                String state = findState(city);
                // When the postcode line names no state, the next line is searched, e.g. "50000
                // KUALA LUMPUR" already finds KUALA LUMPUR on its own line.
                if (state == null && i + 1 < rest.size()) state = findState(rest.get(i + 1));
                if (state != null) {
                    json.put("State", state);
                    // Only a trailing state after a space is cut, e.g. "SHAH ALAM SELANGOR" leaves
                    // SHAH ALAM, while a city equal to the state name is kept whole.
                    if (city.endsWith(" " + state)) city = city.substring(0, city.length() - state.length()).trim();
                }
                json.put("City", city);
                break;
            }
            if (address.length() > 0) address.append(", ");
            address.append(t);
        }
        json.put("Address", address.toString());
        return json;
    }
}
