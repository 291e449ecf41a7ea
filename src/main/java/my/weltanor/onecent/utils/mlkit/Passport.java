/*
 * Turns OCR text lines into passport fields. process picks the lines that look like a
 * machine-readable zone, and processString strips their spaces and chooses a parser by line count.
 * processType1 (three lines) or processType23 (two lines) then slices fixed positions into a fresh
 * JSONObject. Country codes resolve through a table that readCountryCodes rebuilds on each call,
 * and dates are written only when calculate_check_digit agrees with the digit printed beside them.
 * Country, gender and date keys whose source fails a lookup or check are left out, while the name
 * and number keys are always written.
 */
package my.weltanor.onecent.utils.mlkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Passport {
    /**
     * Builds a map from three-letter code to country name, out of a table with one tab-separated
     * pair per line. Each parser calls this once and reuses the map for both issuing country and
     * nationality.
     */
    private static Map<String, String> readCountryCodes() {
        String country_codes_string = "ABW\tAruba\n" +
                "AFG\tAfghanistan\n" +
                "AGO\tAngola\n" +
                "AIA\tAnguilla\n" +
                "ALA\tAland Islands\n" +
                "ALB\tAlbania\n" +
                "AND\tAndorra\n" +
                "ARE\tUnited Arab Emirates\n" +
                "ARG\tArgentina\n" +
                "ARM\tArmenia\n" +
                "ASM\tAmerican Samoa\n" +
                "ATA\tAntarctica\n" +
                "ATF\tFrench Southern Territories\n" +
                "ATG\tAntigua and Barbuda\n" +
                "AUS\tAustralia\n" +
                "AUT\tAustria\n" +
                "AZE\tAzerbaijan\n" +
                "BDI\tBurundi\n" +
                "BEL\tBelgium\n" +
                "BEN\tBenin\n" +
                "BES\tBonaire, Sint Eustatius and Saba\n" +
                "BFA\tBurkina Faso\n" +
                "BGD\tBangladesh\n" +
                "BGR\tBulgaria\n" +
                "BHR\tBahrain\n" +
                "BHS\tBahamas\n" +
                "BIH\tBosnia and Herzegovina\n" +
                "BLM\tSaint Barthelemy\n" +
                "BLR\tBelarus\n" +
                "BLZ\tBelize\n" +
                "BMU\tBermuda\n" +
                "BOL\tBolivia Plurinational State\n" +
                "BRA\tBrazil\n" +
                "BRB\tBarbados\n" +
                "BRN\tBrunei Darussalam\n" +
                "BTN\tBhutan\n" +
                "BVT\tBouvet Island\n" +
                "BWA\tBotswana\n" +
                "CAF\tCentral African Republic\n" +
                "CAN\tCanada\n" +
                "CCK\tCocos Keeling Islands\n" +
                "CHE\tSwitzerland\n" +
                "CHL\tChile\n" +
                "CHN\tChina\n" +
                "CIV\tCote Ivoire\n" +
                "CMR\tCameroon\n" +
                "COD\tCongo Democratic Republic of the\n" +
                "COG\tCongo\n" +
                "COK\tCook Islands\n" +
                "COL\tColombia\n" +
                "COM\tComoros\n" +
                "CPV\tCabo Verde\n" +
                "CRI\tCosta Rica\n" +
                "CUB\tCuba\n" +
                "CUW\tCurauao\n" +
                "CXR\tChristmas Island\n" +
                "CYM\tCayman Islands\n" +
                "CYP\tCyprus\n" +
                "CZE\tCzechia\n" +
                "DEU\tGermany\n" +
                "DJI\tDjibouti\n" +
                "DMA\tDominica\n" +
                "DNK\tDenmark\n" +
                "DOM\tDominican Republic\n" +
                "DZA\tAlgeria\n" +
                "ECU\tEcuador\n" +
                "EGY\tEgypt\n" +
                "ERI\tEritrea\n" +
                "ESH\tWestern Sahara\n" +
                "ESP\tSpain\n" +
                "EST\tEstonia\n" +
                "ETH\tEthiopia\n" +
                "FIN\tFinland\n" +
                "FJI\tFiji\n" +
                "FLK\tFalkland Islands Malvinas \n" +
                "FRA\tFrance\n" +
                "FRO\tFaroe Islands\n" +
                "FSM\tMicronesia  Federated States of \n" +
                "GAB\tGabon\n" +
                "GBR\tUnited Kingdom of Great Britain and Northern Ireland\n" +
                "GEO\tGeorgia\n" +
                "GGY\tGuernsey\n" +
                "GHA\tGhana\n" +
                "GIB\tGibraltar\n" +
                "GIN\tGuinea\n" +
                "GLP\tGuadeloupe\n" +
                "GMB\tGambia\n" +
                "GNB\tGuinea Bissau\n" +
                "GNQ\tEquatorial Guinea\n" +
                "GRC\tGreece\n" +
                "GRD\tGrenada\n" +
                "GRL\tGreenland\n" +
                "GTM\tGuatemala\n" +
                "GUF\tFrench Guiana\n" +
                "GUM\tGuam\n" +
                "GUY\tGuyana\n" +
                "HKG\tHong Kong\n" +
                "HMD\tHeard Island and McDonald Islands\n" +
                "HND\tHonduras\n" +
                "HRV\tCroatia\n" +
                "HTI\tHaiti\n" +
                "HUN\tHungary\n" +
                "IDN\tIndonesia\n" +
                "IMN\tIsle of Man\n" +
                "IND\tIndia\n" +
                "IOT\tBritish Indian Ocean Territory\n" +
                "IRL\tIreland\n" +
                "IRN\tIran\n" +
                "IRQ\tIraq\n" +
                "ISL\tIceland\n" +
                "ISR\tIsrael\n" +
                "ITA\tItaly\n" +
                "JAM\tJamaica\n" +
                "JEY\tJersey\n" +
                "JOR\tJordan\n" +
                "JPN\tJapan\n" +
                "KAZ\tKazakhstan\n" +
                "KEN\tKenya\n" +
                "KGZ\tKyrgyzstan\n" +
                "KHM\tCambodia\n" +
                "KIR\tKiribati\n" +
                "KNA\tSaint Kitts and Nevis\n" +
                "KOR\tKorea, Republic of\n" +
                "KWT\tKuwait\n" +
                "LAO\tLao\n" +
                "LBN\tLebanon\n" +
                "LBR\tLiberia\n" +
                "LBY\tLibya\n" +
                "LCA\tSaint Lucia\n" +
                "LIE\tLiechtenstein\n" +
                "LKA\tSri Lanka\n" +
                "LSO\tLesotho\n" +
                "LTU\tLithuania\n" +
                "LUX\tLuxembourg\n" +
                "LVA\tLatvia\n" +
                "MAC\tMacao\n" +
                "MAF\tSaint Martin French part\n" +
                "MAR\tMorocco\n" +
                "MCO\tMonaco\n" +
                "MDA\tMoldova\n" +
                "MDG\tMadagascar\n" +
                "MDV\tMaldives\n" +
                "MEX\tMexico\n" +
                "MHL\tMarshall Islands\n" +
                "MKD\tNorth Macedonia\n" +
                "MLI\tMali\n" +
                "MLT\tMalta\n" +
                "MMR\tMyanmar\n" +
                "MNE\tMontenegro\n" +
                "MNG\tMongolia\n" +
                "MNP\tNorthern Mariana Islands\n" +
                "MOZ\tMozambique\n" +
                "MRT\tMauritania\n" +
                "MSR\tMontserrat\n" +
                "MTQ\tMartinique\n" +
                "MUS\tMauritius\n" +
                "MWI\tMalawi\n" +
                "MYS\tMalaysia\n" +
                "MYT\tMayotte\n" +
                "NAM\tNamibia\n" +
                "NCL\tNew Caledonia\n" +
                "NER\tNiger\n" +
                "NFK\tNorfolk Island\n" +
                "NGA\tNigeria\n" +
                "NIC\tNicaragua\n" +
                "NIU\tNiue\n" +
                "NLD\tNetherlands\n" +
                "NOR\tNorway\n" +
                "NPL\tNepal\n" +
                "NRU\tNauru\n" +
                "NZL\tNew Zealand\n" +
                "OMN\tOman\n" +
                "PAK\tPakistan\n" +
                "PAN\tPanama\n" +
                "PCN\tPitcairn\n" +
                "PER\tPeru\n" +
                "PHL\tPhilippines\n" +
                "PLW\tPalau\n" +
                "PNG\tPapua New Guinea\n" +
                "POL\tPoland\n" +
                "PRI\tPuerto Rico\n" +
                "PRK\tKorea Democratic People Republic\n" +
                "PRT\tPortugal\n" +
                "PRY\tParaguay\n" +
                "PSE\tPalestine, State of\n" +
                "PYF\tFrench Polynesia\n" +
                "QAT\tQatar\n" +
                "REU\tReunion\n" +
                "ROU\tRomania\n" +
                "RUS\tRussian Federation\n" +
                "RWA\tRwanda\n" +
                "SAU\tSaudi Arabia\n" +
                "SDN\tSudan\n" +
                "SEN\tSenegal\n" +
                "SGP\tSingapore\n" +
                "SGS\tSouth Georgia and the South Sandwich Islands\n" +
                "SHN\tSaint Helena, Ascension and Tristan da Cunha\n" +
                "SJM\tSvalbard and Jan Mayen\n" +
                "SLB\tSolomon Islands\n" +
                "SLE\tSierra Leone\n" +
                "SLV\tEl Salvador\n" +
                "SMR\tSan Marino\n" +
                "SOM\tSomalia\n" +
                "SPM\tSaint Pierre and Miquelon\n" +
                "SRB\tSerbia\n" +
                "SSD\tSouth Sudan\n" +
                "STP\tSao Tome and Principe\n" +
                "SUR\tSuriname\n" +
                "SVK\tSlovakia\n" +
                "SVN\tSlovenia\n" +
                "SWE\tSweden\n" +
                "SWZ\tEswatini\n" +
                "SXM\tSint Maarten Dutch part\n" +
                "SYC\tSeychelles\n" +
                "SYR\tSyrian Arab Republic\n" +
                "TCA\tTurks and Caicos Islands\n" +
                "TCD\tChad\n" +
                "TGO\tTogo\n" +
                "THA\tThailand\n" +
                "TJK\tTajikistan\n" +
                "TKL\tTokelau\n" +
                "TKM\tTurkmenistan\n" +
                "TLS\tTimor Leste\n" +
                "TON\tTonga\n" +
                "TTO\tTrinidad and Tobago\n" +
                "TUN\tTunisia\n" +
                "TUR\tTurkey\n" +
                "TUV\tTuvalu\n" +
                "TWN\tTaiwan Province of China\n" +
                "TZA\tTanzania  United Republic of\n" +
                "UGA\tUganda\n" +
                "UKR\tUkraine\n" +
                "UMI\tUnited States Minor Outlying Islands\n" +
                "URY\tUruguay\n" +
                "USA\tUnited States of America\n" +
                "UZB\tUzbekistan\n" +
                "VAT\tHoly See\n" +
                "VCT\tSaint Vincent and the Grenadines\n" +
                "VEN\tVenezuela\n" +
                "VGB\tVirgin Islands\n" +
                "VIR\tVirgin Islands\n" +
                "VNM\tViet Nam\n" +
                "VUT\tVanuatu\n" +
                "WLF\tWallis and Futuna\n" +
                "WSM\tSamoa\n" +
                "YEM\tYemen\n" +
                "ZAF\tSouth Africa\n" +
                "ZMB\tZambia\n" +
                "ZWE\tZimbabwe\n";

        Map<String,String> country_codes = new HashMap<>();
        // split drops the trailing empty string left by the final newline, so each processed line
        // holds a code, a tab and a name. Element 0 becomes the key and element 1 the value.
        for (String l: country_codes_string.split("\n")) {
            country_codes.put(l.split("\t")[0], l.split("\t")[1]);
        }
        return country_codes;
    }

    /**
     * Computes a check digit by turning each character into a value, weighting the values 7, 3, 1
     * in a repeating cycle, summing them, and taking the last decimal digit. Example: "740812"
     * gives 7*7+4*3+0*1+8*7+1*3+2*1 = 122, so the result is 2.
     */
    private static int  calculate_check_digit(String input) {
        List <Integer>values = new ArrayList<>();
        int[] weight=new int[]{7, 3, 1};
        for (int i=0;i<input.length();i++) {
            try {
                // A single digit parses directly; any other character throws NumberFormatException
                // and is handled in the catch.
                values.add(Integer.parseInt(input.substring(i,i+1)));
            } catch (NumberFormatException e) {
                // The filler character counts as 0 and still takes up a weight position.
                if (input.substring(i,i+1).equals("<")) {
                    values.add(0);
                } else {
                    // Other characters are kept only when their char code minus 87 lands in 0..9.
                    // Any other character is dropped entirely, so it takes no weight slot and
                    // every later value moves to the next weight in the cycle.
                    int c = input.charAt(i) - 87;
                    if (c>=0 && c<10) {
                        values.add(c);
                    }
                }
            }
        }
        double summation = 0;
        for (int i=0;i<values.size();i++) {
            summation += values.get(i)*weight[i%3];
        }
        // The cast applies before the modulo, so the whole-number sum is reduced to its last
        // decimal digit.
        return (int)summation%10;
    }

    /**
     * Two-line layout: l1 holds the issuing country at 2..5 and the names from 5 onward, while l2
     * holds the number, nationality, birth date, gender and expiry at fixed offsets. l2 needs at
     * least 28 characters, because several slices sit outside any try block and would throw
     * StringIndexOutOfBoundsException.
     */
    private static JSONObject processType23(String l1, String l2) {
        JSONObject json=new JSONObject();
        String issuing_country_code = l1.substring(2, 5);
        Map<String,String> country_codes = readCountryCodes();
        // An issuing code that is not in the table simply adds no IssuingCountry key.
        if(country_codes.containsKey(issuing_country_code)) {
            json.put("IssuingCountry",  country_codes.get(issuing_country_code));
        }
        // Surname and given names are separated by a double filler. For example,
        // "SMITH<<JOHN<PAUL<<<" splits into "SMITH", "JOHN<PAUL" and "<".
        String[] first_names = l1.substring(5).split("<<");
        String first_name; String last_name;
        // The double-filler split is used only when it yields a given-name part longer than one
        // character; otherwise names are recovered word by word in the else branch.
        if (first_names.length > 1 && first_names[1].length() > 1) {
            last_name = first_names[0].replace("<", " ");
            // Strips one leading space, which appears when the surname part began with a single
            // filler.
            if( last_name.substring(0,1).equals(" "))
                last_name=last_name.substring(1);
            // Fillers inside the given names, including trailing ones, become spaces, so
            // "JOHN<PAUL" becomes "JOHN PAUL" and the value can end in spaces.
            first_name = first_names[1].replace('<', ' ');
        } else {
            // Fallback that splits on single fillers and takes the first word longer than one
            // character as the surname. counter stops at 1, so each later qualifying word
            // overwrites first_name and the last one wins. Example: "SMITH<JOHN<A" gives LastName
            // SMITH and FirstName JOHN, since "A" is too short.
            String[] ln_fn = l1.substring(5).split("<");
            first_name="";last_name="";
            int counter=0;
            for(String element:ln_fn){
                if(element.length()>1){
                    if(counter==0){
                        counter++;
                        last_name=element;
                    } else{
                        first_name=element;
                    }
                }
            }
        }
        json.put("FirstName",first_name);
        json.put("LastName",last_name);
        // The number is l2 0..9 with fillers removed. A leading '1' is then turned into 'I',
        // touching only the first character, so "1A1234<<<" becomes "IA1234".
        String passport_no = l2.substring(0,9).replace("<", "");
        passport_no = passport_no.substring(0,1).replace("1","I")+ passport_no.substring(1);
        json.put("PassportNumber", passport_no);
        // Nationality sits at 10..13, right after the number's own check digit at 9, which this
        // parser does not verify.
        String nationality_code=l2.substring(10,13);
        if(country_codes.containsKey(nationality_code)) {
            json.put("Nationality", country_codes.get(nationality_code));
        }
        // Birth date is at 13..19 with its digit at 19. A non-digit there makes parseInt throw,
        // and the empty catch then skips BirthDate.
        String date2 = l2.substring(13,19);
        try {
            int check_digit = Integer.parseInt(l2.substring(19,20));
            putBirthDate(json,date2,check_digit);
        } catch (Exception e) {
        }
        // Gender is written only for F or M; any other character leaves the key out.
        String gender = l2.substring(20,21);
        if(gender.equals("F"))json.put("Gender","Female");
        else if(gender.equals("M"))json.put("Gender","Male");
        String expiry_date = l2.substring(21,27);
        try {
            int check_digit = Integer.parseInt(l2.substring(27,28));
            // Expiry is accepted only when the printed digit matches, and its year is always
            // prefixed with 20, so "301231" becomes "2030-12-31".
            if(check_digit==calculate_check_digit(expiry_date)){
            json.put("ExpiryDate","20" + expiry_date.substring(0,2) + "-" + expiry_date.substring(2,4) + "-" + expiry_date.substring(4));
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Three-line layout. The number comes from l1 at 5..13, l2 carries birth date, gender, expiry
     * and nationality, and l3 carries only names.
     */
    private static JSONObject processType1(String l1, String l2, String l3) {
        // Issuing country is resolved exactly as in the two-line parser. This layout needs l1 to
        // be at least 14 characters and l2 at least 18, since the number and nationality slices
        // are unguarded.
        JSONObject json=new JSONObject();
        String issuing_country_code = l1.substring(2, 5);
        Map<String,String> country_codes = readCountryCodes();
        if(country_codes.containsKey(issuing_country_code)) {
            json.put("IssuingCountry", country_codes.get(issuing_country_code));
        }
        // Names come only from the third line, which is split on the double filler just as in the
        // two-line parser.
        String[] first_names = l3.split("<<");
        String first_name; String last_name;
        if (first_names.length > 1 && first_names[1].length() > 1) {
            // Unlike the two-line parser, fillers inside the surname are deleted rather than
            // turned into spaces, so "VAN<DER<<JOHN" gives LastName "VANDER".
            last_name = first_names[0].replace("<", "");
            first_name = first_names[1].replace('<', ' ');
        } else {
            // The -1 limit keeps trailing empty strings, which the length check skips anyway. Here
            // the first word longer than one character is the surname and the second is the given
            // name; any further words are ignored.
            String[] ln_fn = l3.split("<",-1);
            first_name="";last_name="";
            int counter=0;
            for(String element:ln_fn){
                if(element.length()>1){
                    if(counter==0){
                        counter++;
                        last_name=element;
                    } else if(counter==1){
                        counter++;
                        first_name=element;
                    }
                }
            }
        }
        json.put("FirstName",first_name);
        json.put("LastName",last_name);
        // The number is taken from l1 5..14, then has its fillers removed and a leading '1'
        // swapped for 'I', exactly as in the two-line parser.
        String passport_no = l1.substring(5,14).replace("<", "");
        passport_no = passport_no.substring(0,1).replace("1","I")+ passport_no.substring(1);
        json.put("PassportNumber", passport_no);
        String nationality_code = l2.substring(15,18);
        if(country_codes.containsKey(nationality_code)) {
            json.put("Nationality", country_codes.get(nationality_code));
        }
        // Line two begins with the birth date at 0..6 and its digit at 6. Gender follows at 7,
        // expiry at 8..14 with its digit at 14, and nationality at 15..18.
        String dob = l2.substring(0,6);
        try {
            int check_digit = Integer.parseInt(l2.substring(6,7));
            putBirthDate(json,dob,check_digit);
        } catch (Exception e) {
        }

        String gender = l2.substring(7,8);
        if(gender.equals("F"))json.put("Gender","Female");
        else if(gender.equals("M"))json.put("Gender","Male");
        String expiry_date = l2.substring(8,14);
        try {
            int check_digit = Integer.parseInt(l2.substring(14,15));
            if(check_digit==calculate_check_digit(expiry_date)){
                json.put("ExpiryDate","20" + expiry_date.substring(0,2) + "-" + expiry_date.substring(2,4) + "-" + expiry_date.substring(4));
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Writes BirthDate only when the check digit matches. A two-digit year below 25 is read as
     * 20xx and any other as 19xx, so "850312" becomes "1985-03-12" while "100312" becomes
     * "2010-03-12".
     */
    private static void putBirthDate(JSONObject json,String dob,int check_digit ) {
        if( check_digit==calculate_check_digit(dob)){
            String date="19" + dob.substring(0,2) + "-" + dob.substring(2,4) + "-" + dob.substring(4);
            try {
                int year=Integer.parseInt(dob.substring(0,2));
                if(year<25) {
                    date="20" + dob.substring(0,2) + "-" + dob.substring(2,4) + "-" + dob.substring(4);
                }
                json.put("BirthDate", date);
            } catch ( Exception e ){
                json.put("BirthDate", date);
            }
        }
    }

    /**
     * Removes spaces within each line, then sends exactly three lines to the three-line parser.
     * Any other count uses only the first two lines with the two-line parser and ignores the rest.
     */
    private static JSONObject processString(String[] sa) {
        String l1,l2;
        l1=sa[0].replace(" ","");
        l2=sa[1].replace(" ","");
        if(sa.length==3){
            String l3=sa[2].replace(" ","");
            return processType1(l1,l2,l3);
        }
        return processType23(l1,l2);
    }

    /**
     * Reads the "lines" array and passes it through TextSeparator.cleanup and then
     * fixSimilarSmallLetters, in that order, before reading each element's "lineText".
     */
    public static JSONObject process(JSONObject jsonObject){
        JSONArray lines = (JSONArray)jsonObject.get("lines");
        lines = TextSeparator.cleanup(lines);
        lines = TextSeparator.fixSimilarSmallLetters(lines);
        String mrz="";
        int counter=0;
        String mrz1="";
        for (JSONObject lineT: (Iterable<JSONObject>) lines) {
            String lineText=lineT.get("lineText").toString();
            // The literal text U003c is turned into the filler character before any matching, so
            // zone lines that carry it are still found.
            lineText=lineText.replace("U003c", "<");
            // The first pass keeps only lines containing a double filler; two or more such lines
            // are taken as the zone, in input order.
            if(lineText.contains("<<")){
                mrz1+=lineText+"\n";
                counter++;
            }
        }
        if(counter>1) return processString(mrz1.split("\n"));

        // With at most one double-filler line, the second pass gathers every line containing any
        // filler.
        for (JSONObject lineT : (Iterable<JSONObject>) lines) {
            String lineText=lineT.get("lineText").toString();
            lineText=lineText.replace("U003c", "<");
            if(lineText.contains("<")){
                mrz+=lineText+"\n";
            }
        }
        if( mrz.length()>0) return processString(mrz.split("\n"));
        // When no line contains a filler, the result is an empty object with no fields.
        return new JSONObject();
    }
}
