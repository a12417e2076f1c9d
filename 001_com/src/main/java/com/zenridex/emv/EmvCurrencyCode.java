package com.zenridex.emv;

/**
 * 交易货币代码(5F2A)
 */
public class EmvCurrencyCode {
	/**
	 * Algerian Dinar
	 */
	public static final int CURR_DZD = 12;
	/**
	 * Albanian Lek
	 */
	public static final int CURR_ALL = 8;
	/**
	 * UAE Dirham
	 */
	public static final int CURR_AED = 784;
	/**
	 * Afghani
	 */
	public static final int CURR_AFN = 971;
	/**
	 * Armenian Dram
	 */
	public static final int CURR_AMD = 51;
	/**
	 * Netherland Antillian Guilder
	 */
	public static final int CURR_ANG = 532;
	/**
	 * Kwanza
	 */
    public static final int CURR_AOA = 973;
	/**
	 * Argentine Peso
	 */
	public static final int CURR_ARS = 32;
	/**
	 * Australian Dollar
	 */
	public static final int CURR_AUD = 36;
	/**
	 * aruban guilder
	 */
	public static final int CURR_AWG = 533;
	/**
	 * Azerbaijan New Manat
	 */
    public static final int CURR_AZN = 944;
	/**
	 * Bahamian Dollar
	 */
	public static final int CURR_BSD = 44;
	/**
	 * Barbados Dollar
	 */
	public static final int CURR_BBD = 52;
	/**
	 * belarus rouble
	 */
	public static final int CURR_BYR = 974;
	/**
	 * Belize Dollar
	 */
	public static final int CURR_BZD = 84;
	/**
	 * Bermudian Dollar
	 */
	public static final int CURR_BMD = 60;
	/**
	 * Boliviano
	 */
	public static final int CURR_BOB = 68;
	/**
	 * Convertible Marks
	 */
    public static final int CURR_BAM = 977;
	/**
	 * Pula
	 */
	public static final int CURR_BWP = 72;
	/**
	 * Brazilian Real
	 */
	public static final int CURR_BRL = 986;
	/**
	 * Brunei Dollar
	 */
	public static final int CURR_BND = 96;
	/**
	 * bulgaria levi
	 */
    public static final int CURR_BGN = 975;
	/**
	 * Burundi Franc
	 */
	public static final int CURR_BIF = 108;
	/**
	 * Bahraini Dinar
	 */
	public static final int CURR_BHD = 48;
	/**
	 * Taka
	 */
	public static final int CURR_BDT = 50;
	/**
	 * Bhutan ngultrum
	 */
	public static final int CURR_BTN = 64;
	/**
	 * unite value for european comunity
	 */
    public static final int CURR_XBB = 956;
	/**
	 * unite value for european comunity
	 */
    public static final int CURR_XBA = 955;
	/**
	 * unite value for european comunity
	 */
    public static final int CURR_XBC = 957;
	/**
	 * unite value for european comunity
	 */
    public static final int CURR_XBD = 958;
	/**
	 * Canadian Dollar
	 */
	public static final int CURR_CAD = 124;
	/**
	 * Franc Congolais
	 */
    public static final int CURR_CDF = 976;
	/**
	 * Swiss Franc
	 */
	public static final int CURR_CHF = 756;
	/**
	 * Cayman Islds dollar
	 */
	public static final int CURR_KYD = 136;
	/**
	 * Chilean Peso
	 */
	public static final int CURR_CLP = 152;
	/**
	 * Unidades de fomento
	 */
    public static final int CURR_CLF = 990;
	/**
	 * Yuan Renminbi
	 */
	public static final int CURR_CNY = 156;
	/**
	 * Colombian Peso
	 */
	public static final int CURR_COP = 170;
	/**
	 * Costa Rica Colon
	 */
	public static final int CURR_CRC = 188;
	/**
	 * Cuba pezos convertibles
	 */
    public static final int CURR_CUC = 931;
	/**
	 * Cuban Peso
	 */
	public static final int CURR_CUP = 192;
	/**
	 * Cape Verde Escudo
	 */
	public static final int CURR_CVE = 132;
	/**
	 * Czech Koruna
	 */
	public static final int CURR_CZK = 203;
	/**
	 * Danish Krone
	 */
	public static final int CURR_DKK = 208;
	/**
	 * Dijibouti Franc
	 */
	public static final int CURR_DJF = 262;
	/**
	 * Dominican Peso
	 */
	public static final int CURR_DOP = 214;
	/**
	 * Sucre
	 */
    public static final int CURR_XSU = 994;
	/**
	 * Egyptian Pound
	 */
	public static final int CURR_EGP = 818;
	/**
	 * Eritrean Nakfa
	 */
	public static final int CURR_ERN = 232;
	/**
	 * Ethiopian Birr
	 */
	public static final int CURR_ETB = 230;
	/**
	 * EURO Member Countries
	 */
	public static final int CURR_EUR = 978;
	/**
	 * Fiji Dollar
	 */
	public static final int CURR_FJD = 242;
	/**
	 * Falkland Islands Pound
	 */
	public static final int CURR_FKP = 238;
	/**
	 * Pound Sterling
	 */
	public static final int CURR_GBP = 826;
	/**
	 * Lari
	 */
	public static final int CURR_GEL = 981;
	/**
	 * Cedi
	 */
    public static final int CURR_GHS = 936;
	/**
	 * Gibraltar Pound
	 */
	public static final int CURR_GIP = 292;
	/**
	 * Dalasi
	 */
	public static final int CURR_GMD = 270;
	/**
	 * Guinea Franc
	 */
	public static final int CURR_GNF = 324;
	/**
	 * Quetzal
	 */
	public static final int CURR_GTQ = 320;
	/**
	 * Guyana Dollar
	 */
	public static final int CURR_GYD = 328;
	/**
	 * Hong Kong Dollar
	 */
	public static final int CURR_HKD = 344;
	/**
	 * Lempira
	 */
	public static final int CURR_HNL = 340;
	/**
	 * Croatian Kuna
	 */
	public static final int CURR_HRK = 191;
	/**
	 * Gourde
	 */
	public static final int CURR_HTG = 332;
	/**
	 * Forint
	 */
	public static final int CURR_HUF = 348;
	/**
	 * Rupiah
	 */
	public static final int CURR_IDR = 360;
	/**
	 * New Israeli Sheqel
	 */
	public static final int CURR_ILS = 376;
	/**
	 * Indian Rupee
	 */
	public static final int CURR_INR = 356;
	/**
	 * Iraqi Dinar
	 */
	public static final int CURR_IQD = 368;
	/**
	 * Iranian Rial
	 */
	public static final int CURR_IRR = 364;
	/**
	 * Iceland Krona
	 */
	public static final int CURR_ISK = 352;
	/**
	 * Jamaican Dollar
	 */
	public static final int CURR_JMD = 388;
	/**
	 * Jordanian Dinar
	 */
	public static final int CURR_JOD = 400;
	/**
	 * Yen
	 */
	public static final int CURR_JPY = 392;
	/**
	 * Kenyan Shilling
	 */
	public static final int CURR_KES = 404;
	/**
	 * Som
	 */
    public static final int CURR_KGS = 417;
	/**
	 * Riel
	 */
	public static final int CURR_KHR = 116;
	/**
	 * Comoro Franc
	 */
	public static final int CURR_KMF = 174;
	/**
	 * North Korean Won
	 */
	public static final int CURR_KPW = 408;
	/**
	 * Won
	 */
	public static final int CURR_KRW = 410;
	/**
	 * Kuwaiti Dinar
	 */
	public static final int CURR_KWD = 414;
	/**
	 * Tenge
	 */
	public static final int CURR_KZT = 398;
	/**
	 * Lao Kip
	 */
	public static final int CURR_LAK = 418;
	/**
	 * Lebanese Pound
	 */
	public static final int CURR_LBP = 422;
	/**
	 * Sri Lanka Rupee
	 */
	public static final int CURR_LKR = 144;
	/**
	 * Liberian Dollar
	 */
	public static final int CURR_LRD = 430;
	/**
	 * Loti
	 */
	public static final int CURR_LSL = 426;
	/**
	 * Libyan Dinar
	 */
	public static final int CURR_LYD = 434;
	/**
	 * Moroccan Dirham
	 */
	public static final int CURR_MAD = 504;
	/**
	 * Moldovan Leu
	 */
	public static final int CURR_MDL = 498;
	/**
	 * Malagasy Ariary
	 */
    public static final int CURR_MGA = 969;
	/**
	 * Denar
	 */
    public static final int CURR_MKD = 807;
	/**
	 * Kyat
	 */
	public static final int CURR_MMK = 104;
	/**
	 * Tugrik
	 */
	public static final int CURR_MNT = 496;
	/**
	 * Pataca
	 */
	public static final int CURR_MOP = 446;
	/**
	 * Ouguiya
	 */
	public static final int CURR_MRO = 478;
	/**
	 * Mauritius Ruppee
	 */
	public static final int CURR_MUR = 480;
	/**
	 * Rufiyaa
	 */
	public static final int CURR_MVR = 462;
	/**
	 * Kwacha
	 */
	public static final int CURR_MWK = 454;
	/**
	 * Mexican Peso
	 */
	public static final int CURR_MXN = 484;
	/**
	 * Unidad de Inversion (UDI)
	 */
    public static final int CURR_MXV = 979;
	/**
	 * Malaysian Ringgit
	 */
	public static final int CURR_MYR = 458;
	/**
	 * Metical
	 */
    public static final int CURR_MZN = 943;
	/**
	 * Namibian Dollar
	 */
	public static final int CURR_NAD = 516;
	/**
	 * Naira
	 */
	public static final int CURR_NGN = 566;
	/**
	 * Cordoba Oro
	 */
	public static final int CURR_NIO = 558;
	/**
	 * Norwegian Krone
	 */
	public static final int CURR_NOK = 578;
	/**
	 * Nepalese Rupee
	 */
	public static final int CURR_NPR = 524;
	/**
	 * New Zealand Dollar
	 */
	public static final int CURR_NZD = 554;
	/**
	 * Rial Omani
	 */
	public static final int CURR_OMR = 512;
	/**
	 * Balboa
	 */
	public static final int CURR_PAB = 590;
	/**
	 * Nuevo Sol
	 */
	public static final int CURR_PEN = 604;
	/**
	 * Kina
	 */
	public static final int CURR_PGK = 598;
	/**
	 * Philippine Peso
	 */
	public static final int CURR_PHP = 608;
	/**
	 * Pakistani Rupee
	 */
	public static final int CURR_PKR = 586;
	/**
	 * Zloty
	 */
	public static final int CURR_PLN = 985;
	/**
	 * Guarani
	 */
	public static final int CURR_PYG = 600;
	/**
	 * Qatari Rial
	 */
	public static final int CURR_QAR = 634;
	/**
	 * New Leu
	 */
    public static final int CURR_RON = 946;
	/**
	 * Serbian Dinar
	 */
    public static final int CURR_RSD = 941;
	/**
	 * Russian Rouble
	 */
	public static final int CURR_RUB = 643;
	/**
	 * Rwanda franc
	 */
	public static final int CURR_RWF = 646;
	/**
	 * Saudi Riyal
	 */
	public static final int CURR_SAR = 682;
	/**
	 * Solomon Is
	 */
	public static final int CURR_SBD = 90;
	/**
	 * Seychelles Rupee
	 */
	public static final int CURR_SCR = 690;
	/**
	 * Sudanese Pound
	 */
	public static final int CURR_SDG = 938;
	/**
	 * Swedish Krona
	 */
	public static final int CURR_SEK = 752;
	/**
	 * Singapore Dollar
	 */
	public static final int CURR_SGD = 702;
	/**
	 * Saint Helena Pound
	 */
	public static final int CURR_SHP = 654;
	/**
	 * Leone
	 */
    public static final int CURR_SLL = 694;
	/**
	 * Somali Shilling
	 */
	public static final int CURR_SOS = 706;
	/**
	 * Surinam Dollar
	 */
    public static final int CURR_SRD = 968;
	/**
	 * South Sudanese pound
	 */
    public static final int CURR_SSP = 728;
	/**
	 * Dobra
	 */
	public static final int CURR_STD = 678;
	/**
	 * El Salvador Colon
	 */
	public static final int CURR_SVC = 222;
	/**
	 * Syrian Pound
	 */
	public static final int CURR_SYP = 760;
	/**
	 * Lilangeni
	 */
    public static final int CURR_SZL = 748;
	/**
	 * Baht
	 */
	public static final int CURR_THB = 764;
	/**
	 * Somoni
	 */
    public static final int CURR_TJS = 972;
	/**
	 * Turkmenistan New Manat
	 */
	public static final int CURR_TMT = 934;
	/**
	 * Tunisian Dinar
	 */
	public static final int CURR_TND = 788;
	/**
	 * Pa'Anga
	 */
	public static final int CURR_TOP = 776;
	/**
	 * Turkish Lira
	 */
    public static final int CURR_TRY = 949;
	/**
	 * Trinidad & Tobago Dollar
	 */
	public static final int CURR_TTD = 780;
	/**
	 * New Taiwan Dollar
	 */
	public static final int CURR_TWD = 901;
	/**
	 * Tanzanian Shilling
	 */
	public static final int CURR_TZS = 834;
	/**
	 * Hyrvia
	 */
    public static final int CURR_UAH = 980;
	/**
	 * Uganda Shilling
	 */
	public static final int CURR_UGX = 800;
	/**
	 * US Dollar
	 */
	public static final int CURR_USD = 840;
	/**
	 * Peso Uruguayo en Unidades Indexadas
	 */
    public static final int CURR_UYI = 940;
	/**
	 * Peso Uruguayo
	 */
	public static final int CURR_UYU = 858;
	/**
	 * Uzbekistan Sum
	 */
    public static final int CURR_UZS = 860;
	/**
	 * Vatu
	 */
	public static final int CURR_VUV = 548;
	/**
	 * Tala
	 */
	public static final int CURR_WST = 882;
	/**
	 * CFA Franc BEAC
	 */
	public static final int CURR_XAF = 950;
	/**
	 * Silver
	 */
	public static final int CURR_XAG = 961;
	/**
	 * Gold
	 */
	public static final int CURR_XAU = 959;
	/**
	 * East Caribbean Dollar
	 */
    public static final int CURR_XCD = 951;
	/**
	 * SDR (Special Drawing Right)
	 */
	public static final int CURR_XDR = 960;
	/**
	 * CFA Franc BCEAO
	 */
	public static final int CURR_XOF = 952;
	/**
	 * Palladium
	 */
	public static final int CURR_XPD = 964;
	/**
	 * CFP Franc
	 */
	public static final int CURR_XPF = 953;
	/**
	 * Platinum
	 */
	public static final int CURR_XPT = 962;
	/**
	 * Code reserved for testing purposes
	 */
    public static final int CURR_XTS = 963;
	/**
	 * ADB Unit of Account
	 */
	public static final int CURR_XUA = 965;
	/**
	 * Yemeni Rial
	 */
	public static final int CURR_YER = 886;
	/**
	 * Rand
	 */
	public static final int CURR_ZAR = 710;
	/**
	 * Zambian Kwacha
	 */
	public static final int CURR_ZMW = 967;
	/**
	 * Zimbabwe Dollar
	 */
    public static final int CURR_ZWL = 932;
	/**
	 * VND
	 */
	public static final int CURR_VND = 704;

    /**
     * Bolivar Fuerte
     */
    public static final int CURR_VEF = 937;
    /**
     * Unidad de Valor Real
     */
    public static final int CURR_COU = 970;
    /**
     * WIR Euro
     */
    public static final int CURR_CHE = 947;
    /**
     * WIR Franc
     */
    public static final int CURR_CHW = 948;
    /**
     * Mvdol
     */
    public static final int CURR_BOV = 984;

}
