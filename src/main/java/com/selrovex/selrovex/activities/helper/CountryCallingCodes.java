/*
 * Maps country names to international dialing prefixes and looks entries up by prefix, either as
 * the enum constant or as its index in declaration order. Each constant holds a display name and a
 * digits-only code with no plus sign, and toString joins the two for display. Both lookups scan
 * values() from the start and return the first match, so the order of constants decides the result
 * whenever codes repeat. The index from getItemPositionByCode only means something against a list
 * built from values() in the same order.
 */
package com.selrovex.selrovex.activities.helper;

public enum CountryCallingCodes {
    /**
     * The first four constants sit ahead of the alphabetical run, and three of them repeat a
     * country listed again below (Austria, Croatia, Italy); because lookups stop at the first
     * match, codes 386, 43, 385 and 39 resolve to these leading entries, e.g.
     * getItemPositionByCode("43") returns 1, not the later Austria's index.
     */
    CODE_1("Slovenia", "386"),
    CODE_18_A("Austria", "43"),
    CODE_56_A("Croatia", "385"),
    CODE_102_A("Italy", "39"),
    CODE_5("Afghanistan", "93"),
    CODE_6("Albania", "355"),
    CODE_7("Algeria", "213"),
    CODE_8("American Samoa", "1684"),
    CODE_9("Andorra", "376"),
    CODE_10("Angola", "244"),
    CODE_11("Anguilla", "1264"),
    CODE_12("Antarctica", "672"),
    CODE_13("Antigua and Barbuda", "1268"),
    CODE_14("Argentina", "54"),
    CODE_15("Armenia", "374"),
    CODE_16("Aruba", "297"),
    CODE_17("Australia", "61"),
    CODE_18("Austria", "43"),
    CODE_19("Azerbaijan", "994"),
    CODE_20("Bahamas", "1242"),
    CODE_21("Bahrain", "973"),
    CODE_22("Bangladesh", "880"),
    CODE_23("Barbados", "1246"),
    CODE_24("Belarus", "375"),
    CODE_25("Belgium", "32"),
    CODE_26("Belize", "501"),
    CODE_27("Benin", "229"),
    CODE_28("Bermuda", "1441"),
    CODE_29("Bhutan", "975"),
    CODE_30("Bolivia", "591"),
    CODE_31("Bosnia and Herzegovina", "387"),
    CODE_32("Botswana", "267"),
    CODE_33("Brazil", "55"),
    CODE_34("British Virgin Islands", "1284"),
    CODE_35("Brunei", "673"),
    CODE_36("Bulgaria", "359"),
    CODE_37("Burkina Faso", "226"),
    CODE_38("Burundi", "257"),
    CODE_39("Côte d'Ivoire", "225"),
    CODE_40("Cambodia", "855"),
    CODE_41("Cameroon", "237"),
    /**
     * Code 1 is shared with Puerto Rico and United States further down; a lookup of "1" always
     * lands on Canada, since it is declared first of the three.
     */
    CODE_42("Canada", "1"),
    CODE_43("Cape Verde", "238"),
    CODE_44("Cayman Islands", "1345"),
    CODE_45("Central African Republic", "236"),
    CODE_46("Chad", "235"),
    CODE_47("Chile", "56"),
    CODE_188("China", "86"),
    /**
     * Christmas Island and Cocos share 61 with Australia, which comes earlier, so a code lookup
     * never returns either of them.
     */
    CODE_48("Christmas Island", "61"),
    CODE_49("Cocos [Keeling] Islands", "61"),
    CODE_50("Colombia", "57"),
    CODE_51("Comoros", "269"),
    CODE_52("Congo  Brazzaville", "242"),
    CODE_53("Congo  Kinshasa", "243"),
    CODE_54("Cook Islands", "682"),
    CODE_55("Costa Rica", "506"),
    CODE_56("Croatia", "385"),
    CODE_57("Cuba", "53"),
    CODE_58("Cyprus", "357"),
    CODE_59("Czech Republic", "420"),
    CODE_60("Denmark", "45"),
    CODE_61("Djibouti", "253"),
    CODE_62("Dominica", "1767"),
    CODE_63("Dominican Republic", "1809"),
    CODE_64("Ecuador", "593"),
    CODE_65("Egypt", "20"),
    CODE_66("El Salvador", "503"),
    CODE_67("Equatorial Guinea", "240"),
    CODE_68("Eritrea", "291"),
    CODE_69("Estonia", "372"),
    CODE_70("Ethiopia", "251"),
    CODE_71("Falkland Islands", "500"),
    CODE_72("Faroe Islands", "298"),
    CODE_73("Fiji", "679"),
    CODE_74("Finland", "358"),
    CODE_75("France", "33"),
    CODE_76("French Polynesia", "689"),
    CODE_77("Gabon", "241"),
    CODE_78("Gambia", "220"),
    CODE_79("Georgia", "995"),
    CODE_80("Germany", "49"),
    CODE_81("Ghana", "233"),
    CODE_82("Gibraltar", "350"),
    CODE_83("Greece", "30"),
    CODE_84("Greenland", "299"),
    CODE_85("Grenada", "1473"),
    CODE_86("Guam", "1671"),
    CODE_87("Guatemala", "502"),
    CODE_88("Guinea", "224"),
    CODE_89("GuineaBissau", "245"),
    CODE_90("Guyana", "592"),
    CODE_91("Haiti", "509"),
    CODE_92("Honduras", "504"),
    CODE_2("Hong Kong SAR China", "852"),
    CODE_93("Hungary", "36"),
    CODE_94("Iceland", "354"),
    CODE_95("India", "91"),
    CODE_96("Indonesia", "62"),
    CODE_97("Iran", "98"),
    CODE_98("Iraq", "964"),
    CODE_99("Ireland", "353"),
    /**
     * Isle of Man precedes United Kingdom with the same code 44, so getByCode("44") yields Isle of
     * Man and United Kingdom can only be chosen directly.
     */
    CODE_100("Isle of Man", "44"),
    CODE_101("Israel", "972"),
    CODE_102("Italy", "39"),
    CODE_103("Jamaica", "1876"),
    CODE_104("Japan", "81"),
    CODE_105("Jordan", "962"),
    CODE_106("Kazakhstan", "7"),
    CODE_107("Kenya", "254"),
    CODE_108("Kiribati", "686"),
    CODE_109("Kuwait", "965"),
    CODE_110("Kyrgyzstan", "996"),
    CODE_111("Laos", "856"),
    CODE_112("Latvia", "371"),
    CODE_113("Lebanon", "961"),
    CODE_114("Lesotho", "266"),
    CODE_115("Liberia", "231"),
    CODE_116("Libya", "218"),
    CODE_117("Liechtenstein", "423"),
    CODE_118("Lithuania", "370"),
    CODE_119("Luxembourg", "352"),
    CODE_3("Macau SAR China", "853"),
    CODE_120("Macedonia", "389"),
    CODE_121("Madagascar", "261"),
    CODE_122("Malawi", "265"),
    CODE_123("Malaysia", "60"),
    CODE_124("Maldives", "960"),
    CODE_125("Mali", "223"),
    CODE_126("Malta", "356"),
    CODE_127("Marshall Islands", "692"),
    CODE_128("Mauritania", "222"),
    CODE_129("Mauritius", "230"),
    CODE_130("Mayotte", "262"),
    CODE_131("Mexico", "52"),
    CODE_132("Micronesia", "691"),
    CODE_133("Moldova", "373"),
    CODE_134("Monaco", "377"),
    CODE_135("Mongolia", "976"),
    CODE_136("Montenegro", "382"),
    CODE_137("Montserrat", "1664"),
    CODE_138("Morocco", "212"),
    CODE_139("Mozambique", "258"),
    CODE_140("Myanmar [Burma]", "95"),
    CODE_141("Namibia", "264"),
    CODE_142("Nauru", "674"),
    CODE_143("Nepal", "977"),
    CODE_144("Netherlands", "31"),
    CODE_145("Netherlands Antilles", "599"),
    CODE_146("New Caledonia", "687"),
    CODE_147("New Zealand", "64"),
    CODE_148("Nicaragua", "505"),
    CODE_149("Niger", "227"),
    CODE_150("Nigeria", "234"),
    CODE_151("Niue", "683"),
    CODE_152("North Korea", "850"),
    CODE_153("Northern Mariana Islands", "1670"),
    CODE_154("Norway", "47"),
    CODE_155("Oman", "968"),
    CODE_156("Pakistan", "92"),
    CODE_157("Palau", "680"),
    CODE_158("Panama", "507"),
    CODE_159("Papua New Guinea", "675"),
    CODE_160("Paraguay", "595"),
    CODE_161("Peru", "51"),
    CODE_162("Philippines", "63"),
    CODE_163("Pitcairn Islands", "870"),
    CODE_164("Poland", "48"),
    CODE_165("Portugal", "351"),
    CODE_166("Puerto Rico", "1"),
    CODE_167("Qatar", "974"),
    CODE_168("Romania", "40"),
    /**
     * Kazakhstan is declared earlier with the same code 7, so a code lookup never returns Russia.
     */
    CODE_169("Russia", "7"),
    CODE_170("Rwanda", "250"),
    CODE_171("Sao Tomé and Príncipe", "239"),
    CODE_172("Saint Barthélemy", "590"),
    CODE_173("Saint Helena", "290"),
    CODE_174("Saint Kitts and Nevis", "1869"),
    CODE_175("Saint Lucia", "1758"),
    CODE_176("Saint Martin", "1599"),
    CODE_177("Saint Pierre and Miquelon", "508"),
    CODE_178("Saint Vincent and the Grenadines", "1784"),
    CODE_179("Samoa", "685"),
    CODE_180("San Marino", "378"),
    CODE_181("Saudi Arabia", "966"),
    CODE_182("Senegal", "221"),
    CODE_183("Serbia", "381"),
    CODE_184("Seychelles", "248"),
    CODE_185("Sierra Leone", "232"),
    CODE_186("Singapore", "65"),
    CODE_187("Slovakia", "421"),
    CODE_189("Solomon Islands", "677"),
    CODE_190("Somalia", "252"),
    CODE_191("South Africa", "27"),
    CODE_192("South Korea", "82"),
    CODE_193("Spain", "34"),
    CODE_194("Sri Lanka", "94"),
    CODE_195("Sudan", "249"),
    CODE_196("Swaziland", "268"),
    CODE_197("Sweden", "46"),
    CODE_198("Switzerland", "41"),
    CODE_199("Syria", "963"),
    CODE_4("Taiwan", "886"),
    CODE_200("Tajikistan", "992"),
    CODE_201("Tanzania", "255"),
    CODE_202("Thailand", "66"),
    CODE_203("TimorLeste", "670"),
    CODE_204("Togo", "228"),
    CODE_205("Tokelau", "690"),
    CODE_206("Tonga", "676"),
    CODE_207("Trinidad and Tobago", "1868"),
    CODE_208("Tunisia", "216"),
    CODE_209("Turkey", "90"),
    CODE_210("Turkmenistan", "993"),
    CODE_211("Turks and Caicos Islands", "1649"),
    CODE_212("Tuvalu", "688"),
    CODE_213("U.S. Virgin Islands", "1340"),
    CODE_214("Uganda", "256"),
    CODE_215("Ukraine", "380"),
    CODE_216("United Arab Emirates", "971"),
    CODE_217("United Kingdom", "44"),
    CODE_218("United States", "1"),
    CODE_219("Uruguay", "598"),
    CODE_220("Uzbekistan", "998"),
    CODE_221("Vanuatu", "678"),
    /**
     * Shares 39 with the Italy entries declared before it, so a code lookup never returns Vatican
     * City.
     */
    CODE_222("Vatican City", "39"),
    CODE_223("Venezuela", "58"),
    CODE_224("Vietnam", "84"),
    CODE_225("Wallis and Futuna", "681"),
    CODE_226("Yemen", "967"),
    CODE_227("Zambia", "260");

    /**
     * Display name shown before the code in toString; set once by the constructor.
     */
    private final String country;
    /**
     * Calling code as plain digits with no leading plus, compared with String.equals, so a key
     * must match exactly: "+386" or " 386" finds nothing.
     */
    private final String code;

    CountryCallingCodes(String country, String code) {
        this.country = country;
        this.code = code;
    }

    /**
     * Linear scan in declaration order that returns the first constant whose code equals the
     * argument, or null when none does; a null argument also gives null, since String.equals(null)
     * is false. Callers must handle null, e.g. getByCode("999") returns null.
     */
    public static CountryCallingCodes getByCode(String code) {
        for (CountryCallingCodes codes : CountryCallingCodes.values()) {
            if (codes.code.equals(code)) {
                return codes;
            }
        }

        return null;
    }

    /**
     * Returns the zero-based index of the first matching constant in values(), e.g. "386" gives 0
     * and "93" gives 4; the index stays correct only while constants keep their order.
     */
    public static int getItemPositionByCode(String code) {
        for (int x = 0; x < values().length; x++) {
            // With no match, including a null or empty code, the loop falls through to the fixed
            // index 187 rather than a sentinel such as -1, so callers always get a selectable
            // position; adding or removing a constant before that index changes which entry it
            // selects.
            if (values()[x].code.equals(code)) {
                return x;
            }
        }

        // Default position when no entry matches the code
        return 187;
    }

    /**
     * Formats as the name followed by the code in parentheses with a plus, e.g. Slovenia becomes
     * "Slovenia (+386)"; any view that renders constants through toString shows this text.
     */
    @Override
    public String toString() {
        return country + " (+" + code + ")";
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }
}
