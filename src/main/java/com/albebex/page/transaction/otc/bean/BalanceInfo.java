/*
 * Holds one balance response in memory: an int status code, a message, and a list of balance
 * entries, each with its own table of rate strings. Data goes in only through the setters and
 * comes out through the getters. Nothing is computed, parsed, checked or copied on the way, so
 * each getter returns exactly what its setter last stored, or the Java default if that setter
 * never ran. The three classes share no state beyond the references that link them: a BalanceInfo
 * holds a list of DataBean, and each DataBean holds at most one RatesBean. No call order is
 * required, because every field can be set or read on its own.
 */
package com.albebex.page.transaction.otc.bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with code 0 and with
 * message and data both null until a setter runs. It declares no equals, hashCode or toString, so
 * two instances with identical contents still compare unequal under equals, which falls back to
 * identity.
 */
public class BalanceInfo {

    /**
     * This is a primitive int, so an unset code reads as 0, not null. Reading this field alone
     * cannot tell a code that was never set from an explicit 0.
     */
    private int code;
    /**
     * Starts null and stays null until setMessage runs. The setter stores null, empty or any other
     * text unchanged.
     */
    private String message;
    /**
     * Holds the list reference passed to setData, not a copy. A change made through that reference
     * or through the one returned by getData is therefore seen by both. The field is null until
     * set and may also hold an empty list.
     */
    private List<DataBean> data;

    /**
     * Returns the stored int as is. No range is checked, so negative values or any other int pass
     * straight through.
     */
    public int getCode() {
        return code;
    }

    /**
     * Overwrites the previous code outright and keeps no record of earlier values.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * May return null, either because setMessage was never called or because it was called with
     * null. Callers that display or compare the text need to handle that case.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Replaces the message without looking at the code. Nothing keeps the two fields consistent
     * with each other.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same list object that was stored, so callers should check for null before
     * iterating. That case arises when setData was never called or was given null.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the argument reference directly, and passing null clears the list. Null or duplicate
     * elements inside the list are kept as given, because nothing here inspects the contents.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, it can be created with new BalanceInfo.DataBean() without any
     * enclosing BalanceInfo instance. Each instance groups an int id, a currency string, four
     * amount strings and one rates object. Nothing links it back to the list that contains it.
     */
    public static class DataBean {

        /**
         * Primitive int, so it reads 0 until set. The underscore in the field name carries into
         * the accessor names getUser_id and setUser_id.
         */
        private int user_id;
        /**
         * Free text. Nothing checks that it matches one of the field names in RatesBean, or that
         * it is upper-case, non-empty or non-null.
         */
        private String currency;
        /**
         * This field and the three below it are strings, not numbers, so whatever digits, scale
         * and trailing zeros were supplied come back unchanged. For example,
         * setAvailable("0.50000000") followed by getAvailable() returns "0.50000000", not 0.5. Any
         * arithmetic must parse the text first and must handle null or non-numeric text itself.
         */
        private String available;
        /**
         * No relation among the four amounts is enforced. For example, ordering can hold a larger
         * number than available, or be set while available is still null, without any error here.
         */
        private String ordering;
        private String withdrawing;
        /**
         * Like the other amount fields, this starts null. A null here means the value was never
         * set or was set to null, not that it is zero.
         */
        private String locking;
        /**
         * Holds a single nested rates object and stays null until setRates runs. Code that reads a
         * rate through getRates() therefore needs two null checks: one for the RatesBean and one
         * for the rate field it reads.
         */
        private RatesBean rates;

        /**
         * Returns 0 both for an explicit id of 0 and for an entry whose id was never set.
         */
        public int getUser_id() {
            return user_id;
        }

        /**
         * Accepts any int, including 0 and negative values, with no check.
         */
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns the stored text exactly as given. Comparing it with another code string needs
         * null handling and, where letter case might differ, a case-insensitive comparison.
         */
        public String getCurrency() {
            return currency;
        }

        /**
         * Changes only the currency. The rates object and the four amounts stay as they were, so
         * nothing reconciles them with a new currency.
         */
        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * Returns the stored String reference with no parsing, so malformed or empty text set
         * earlier comes back as is.
         */
        public String getAvailable() {
            return available;
        }

        /**
         * Stores the text without validation. Values such as "", "abc" or "-1" are all accepted.
         */
        public void setAvailable(String available) {
            this.available = available;
        }

        /**
         * Same behaviour as getAvailable: raw text, or null if never set.
         */
        public String getOrdering() {
            return ordering;
        }

        public void setOrdering(String ordering) {
            this.ordering = ordering;
        }

        /**
         * Returns the stored text. No rule ties it to available or to locking.
         */
        public String getWithdrawing() {
            return withdrawing;
        }

        public void setWithdrawing(String withdrawing) {
            this.withdrawing = withdrawing;
        }

        public String getLocking() {
            return locking;
        }

        /**
         * Stores the text without validation, and it does not affect the other three amounts.
         */
        public void setLocking(String locking) {
            this.locking = locking;
        }

        /**
         * Returns the stored reference itself, so a setter called on the returned RatesBean
         * changes the rates seen by this entry.
         */
        public RatesBean getRates() {
            return rates;
        }

        /**
         * Stores the reference. If one RatesBean is given to several DataBean entries, a change
         * made through any of them is visible through all of them.
         */
        public void setRates(RatesBean rates) {
            this.rates = rates;
        }

        /**
         * A static nested table of rate values with 174 String fields, each paired with a plain
         * getter and setter. It has no map and no lookup by name. Reading the rate for a code held
         * in a variable, such as DataBean's currency, therefore requires the caller to map that
         * string to the matching getter. Adding a code means adding a field and its accessor pair
         * here.
         */
        public static class RatesBean {

            /**
             * Every rate field in this table is a String that starts null. A null from a getter
             * means the rate was never set or was set to null, not that it is zero.
             */
            private String FJD;
            private String JOD;
            private String FKP;
            private String IMP;
            private String LYD;
            private String SZL;
            private String UYU;
            private String MWK;
            private String LTL;
            private String EGP;
            private String BWP;
            private String XOF;
            private String MXN;
            private String ILS;
            private String MDL;
            private String LKR;
            private String GBP;
            private String GHS;
            private String TND;
            private String SRD;
            private String QAR;
            private String MGA;
            private String HTG;
            private String BTC;
            private String PGK;
            private String AWG;
            private String CVE;
            private String THB;
            private String LSL;
            private String ANG;
            private String JPY;
            private String VUV;
            private String MOP;
            private String SHP;
            private String BGN;
            private String OMR;
            private String LVL;
            private String MYR;
            private String PHP;
            private String AED;
            private String CNY;
            private String MZN;
            private String BDT;
            private String JMD;
            private String IDR;
            private String DKK;
            private String BND;
            private String KHR;
            private String BOB;
            private String PAB;
            private String BYN;
            private String HKD;
            private String MKD;
            private String NOK;
            private String ISK;
            private String NPR;
            private String SEK;
            private String CAD;
            private String BMD;
            private String MTL;
            private String BBD;
            private String ETH;
            private String XCD;
            private String USD;
            private String SCR;
            private String RON;
            private String MNT;
            private String EUR;
            private String ARS;
            private String PKR;
            private String MAD;
            private String NGN;
            private String VND;
            private String HNL;
            private String XRP;
            private String SGD;
            private String GYD;
            private String TWD;
            private String PLN;
            private String YER;
            /**
             * Upper-case names such as TRY, ALL and TOP compile as ordinary identifiers because
             * Java keywords are case-sensitive. Their lower-case forms could not be used as field
             * names.
             */
            private String AUD;
            private String TRY;
            private String AOA;
            private String SVC;
            private String LBP;
            private String AFN;
            private String RUB;
            private String TZS;
            private String CHF;
            private String DZD;
            private String KES;
            private String ZAR;
            private String HRK;
            private String BTN;
            private String KYD;
            private String UAH;
            private String ALL;
            private String SLL;
            private String CLP;
            private String BYR;
            private String BSV;
            private String ZRX;
            private String BCH;
            private String LTC;
            /**
             * Names here are not limited to three letters. USDC has four, and its accessors follow
             * the same getUSDC and setUSDC pattern as the rest.
             */
            private String USDC;
            private String ETC;
            private String XAU;
            private String XDR;
            private String CUC;
            private String STD;
            private String DAI;
            private String NAD;
            private String PYG;
            private String BAM;
            private String KWD;
            private String XAF;
            private String XPT;
            private String XAG;
            private String KZT;
            private String TJS;
            private String AMD;
            private String COP;
            private String EEK;
            private String JEP;
            private String MRO;
            private String MVR;
            private String TOP;
            private String XLM;
            private String IQD;
            private String XPD;
            private String CRC;
            private String ETB;
            private String GGP;
            private String DOP;
            private String KMF;
            private String CNH;
            private String VEF;
            private String VES;
            private String ZMK;
            private String ERN;
            private String AZN;
            private String BHD;
            private String BIF;
            private String BSD;
            private String BZD;
            private String CDF;
            private String CZK;
            private String DJF;
            private String GEL;
            private String GIP;
            private String GMD;
            private String GNF;
            private String GTQ;
            private String HUF;
            private String INR;
            private String KGS;
            private String KRW;
            private String LAK;
            private String LRD;
            private String MMK;
            private String MUR;
            private String REP;
            private String RSD;
            private String RWF;
            private String SAR;
            private String SBD;
            private String SOS;
            private String TTD;
            private String UGX;
            private String UZS;
            private String XPF;
            private String ZEC;
            private String ZMW;
            private String ZWL;

            /**
             * Like every getter in this table, it returns the stored text without parsing. A rate
             * such as "1.25" keeps its exact formatting, and any arithmetic on it needs a parse
             * step that can fail on null or malformed text. Under the standard JavaBeans naming
             * rule, a getter whose name after "get" begins with two capital letters keeps that
             * name as the property name, so this one maps to property FJD, not fJD.
             */
            public String getFJD() {
                return FJD;
            }

            /**
             * Like every setter in this table, it replaces the value outright. It accepts null,
             * empty or non-numeric text and never touches any other rate field.
             */
            public void setFJD(String FJD) {
                this.FJD = FJD;
            }

            public String getJOD() {
                return JOD;
            }

            public void setJOD(String JOD) {
                this.JOD = JOD;
            }

            public String getFKP() {
                return FKP;
            }

            public void setFKP(String FKP) {
                this.FKP = FKP;
            }

            public String getIMP() {
                return IMP;
            }

            public void setIMP(String IMP) {
                this.IMP = IMP;
            }

            public String getLYD() {
                return LYD;
            }

            public void setLYD(String LYD) {
                this.LYD = LYD;
            }

            public String getSZL() {
                return SZL;
            }

            public void setSZL(String SZL) {
                this.SZL = SZL;
            }

            public String getUYU() {
                return UYU;
            }

            public void setUYU(String UYU) {
                this.UYU = UYU;
            }

            public String getMWK() {
                return MWK;
            }

            public void setMWK(String MWK) {
                this.MWK = MWK;
            }

            public String getLTL() {
                return LTL;
            }

            public void setLTL(String LTL) {
                this.LTL = LTL;
            }

            public String getEGP() {
                return EGP;
            }

            public void setEGP(String EGP) {
                this.EGP = EGP;
            }

            public String getBWP() {
                return BWP;
            }

            public void setBWP(String BWP) {
                this.BWP = BWP;
            }

            public String getXOF() {
                return XOF;
            }

            public void setXOF(String XOF) {
                this.XOF = XOF;
            }

            public String getMXN() {
                return MXN;
            }

            public void setMXN(String MXN) {
                this.MXN = MXN;
            }

            public String getILS() {
                return ILS;
            }

            public void setILS(String ILS) {
                this.ILS = ILS;
            }

            public String getMDL() {
                return MDL;
            }

            public void setMDL(String MDL) {
                this.MDL = MDL;
            }

            public String getLKR() {
                return LKR;
            }

            public void setLKR(String LKR) {
                this.LKR = LKR;
            }

            public String getGBP() {
                return GBP;
            }

            public void setGBP(String GBP) {
                this.GBP = GBP;
            }

            public String getGHS() {
                return GHS;
            }

            public void setGHS(String GHS) {
                this.GHS = GHS;
            }

            public String getTND() {
                return TND;
            }

            public void setTND(String TND) {
                this.TND = TND;
            }

            public String getSRD() {
                return SRD;
            }

            public void setSRD(String SRD) {
                this.SRD = SRD;
            }

            public String getQAR() {
                return QAR;
            }

            public void setQAR(String QAR) {
                this.QAR = QAR;
            }

            public String getMGA() {
                return MGA;
            }

            public void setMGA(String MGA) {
                this.MGA = MGA;
            }

            public String getHTG() {
                return HTG;
            }

            public void setHTG(String HTG) {
                this.HTG = HTG;
            }

            /**
             * Stored and returned as text like the others. This class treats no field differently
             * from any other.
             */
            public String getBTC() {
                return BTC;
            }

            public void setBTC(String BTC) {
                this.BTC = BTC;
            }

            public String getPGK() {
                return PGK;
            }

            public void setPGK(String PGK) {
                this.PGK = PGK;
            }

            public String getAWG() {
                return AWG;
            }

            public void setAWG(String AWG) {
                this.AWG = AWG;
            }

            public String getCVE() {
                return CVE;
            }

            public void setCVE(String CVE) {
                this.CVE = CVE;
            }

            public String getTHB() {
                return THB;
            }

            public void setTHB(String THB) {
                this.THB = THB;
            }

            public String getLSL() {
                return LSL;
            }

            public void setLSL(String LSL) {
                this.LSL = LSL;
            }

            public String getANG() {
                return ANG;
            }

            public void setANG(String ANG) {
                this.ANG = ANG;
            }

            public String getJPY() {
                return JPY;
            }

            public void setJPY(String JPY) {
                this.JPY = JPY;
            }

            public String getVUV() {
                return VUV;
            }

            public void setVUV(String VUV) {
                this.VUV = VUV;
            }

            public String getMOP() {
                return MOP;
            }

            public void setMOP(String MOP) {
                this.MOP = MOP;
            }

            public String getSHP() {
                return SHP;
            }

            public void setSHP(String SHP) {
                this.SHP = SHP;
            }

            public String getBGN() {
                return BGN;
            }

            public void setBGN(String BGN) {
                this.BGN = BGN;
            }

            public String getOMR() {
                return OMR;
            }

            public void setOMR(String OMR) {
                this.OMR = OMR;
            }

            public String getLVL() {
                return LVL;
            }

            public void setLVL(String LVL) {
                this.LVL = LVL;
            }

            public String getMYR() {
                return MYR;
            }

            public void setMYR(String MYR) {
                this.MYR = MYR;
            }

            public String getPHP() {
                return PHP;
            }

            public void setPHP(String PHP) {
                this.PHP = PHP;
            }

            public String getAED() {
                return AED;
            }

            public void setAED(String AED) {
                this.AED = AED;
            }

            public String getCNY() {
                return CNY;
            }

            public void setCNY(String CNY) {
                this.CNY = CNY;
            }

            public String getMZN() {
                return MZN;
            }

            public void setMZN(String MZN) {
                this.MZN = MZN;
            }

            public String getBDT() {
                return BDT;
            }

            public void setBDT(String BDT) {
                this.BDT = BDT;
            }

            public String getJMD() {
                return JMD;
            }

            public void setJMD(String JMD) {
                this.JMD = JMD;
            }

            public String getIDR() {
                return IDR;
            }

            public void setIDR(String IDR) {
                this.IDR = IDR;
            }

            public String getDKK() {
                return DKK;
            }

            public void setDKK(String DKK) {
                this.DKK = DKK;
            }

            public String getBND() {
                return BND;
            }

            public void setBND(String BND) {
                this.BND = BND;
            }

            public String getKHR() {
                return KHR;
            }

            public void setKHR(String KHR) {
                this.KHR = KHR;
            }

            public String getBOB() {
                return BOB;
            }

            public void setBOB(String BOB) {
                this.BOB = BOB;
            }

            public String getPAB() {
                return PAB;
            }

            public void setPAB(String PAB) {
                this.PAB = PAB;
            }

            public String getBYN() {
                return BYN;
            }

            public void setBYN(String BYN) {
                this.BYN = BYN;
            }

            public String getHKD() {
                return HKD;
            }

            public void setHKD(String HKD) {
                this.HKD = HKD;
            }

            public String getMKD() {
                return MKD;
            }

            public void setMKD(String MKD) {
                this.MKD = MKD;
            }

            public String getNOK() {
                return NOK;
            }

            public void setNOK(String NOK) {
                this.NOK = NOK;
            }

            public String getISK() {
                return ISK;
            }

            public void setISK(String ISK) {
                this.ISK = ISK;
            }

            public String getNPR() {
                return NPR;
            }

            public void setNPR(String NPR) {
                this.NPR = NPR;
            }

            public String getSEK() {
                return SEK;
            }

            public void setSEK(String SEK) {
                this.SEK = SEK;
            }

            public String getCAD() {
                return CAD;
            }

            public void setCAD(String CAD) {
                this.CAD = CAD;
            }

            public String getBMD() {
                return BMD;
            }

            public void setBMD(String BMD) {
                this.BMD = BMD;
            }

            public String getMTL() {
                return MTL;
            }

            public void setMTL(String MTL) {
                this.MTL = MTL;
            }

            public String getBBD() {
                return BBD;
            }

            public void setBBD(String BBD) {
                this.BBD = BBD;
            }

            public String getETH() {
                return ETH;
            }

            public void setETH(String ETH) {
                this.ETH = ETH;
            }

            public String getXCD() {
                return XCD;
            }

            public void setXCD(String XCD) {
                this.XCD = XCD;
            }

            /**
             * No field in this class is treated as a base or reference rate. Every entry, this one
             * included, is an independent string with no link to any other.
             */
            public String getUSD() {
                return USD;
            }

            public void setUSD(String USD) {
                this.USD = USD;
            }

            public String getSCR() {
                return SCR;
            }

            public void setSCR(String SCR) {
                this.SCR = SCR;
            }

            public String getRON() {
                return RON;
            }

            public void setRON(String RON) {
                this.RON = RON;
            }

            public String getMNT() {
                return MNT;
            }

            public void setMNT(String MNT) {
                this.MNT = MNT;
            }

            /**
             * As with every rate, two calls to setEUR keep only the second value, and nothing
             * records that an earlier value existed.
             */
            public String getEUR() {
                return EUR;
            }

            public void setEUR(String EUR) {
                this.EUR = EUR;
            }

            public String getARS() {
                return ARS;
            }

            public void setARS(String ARS) {
                this.ARS = ARS;
            }

            public String getPKR() {
                return PKR;
            }

            public void setPKR(String PKR) {
                this.PKR = PKR;
            }

            public String getMAD() {
                return MAD;
            }

            public void setMAD(String MAD) {
                this.MAD = MAD;
            }

            public String getNGN() {
                return NGN;
            }

            public void setNGN(String NGN) {
                this.NGN = NGN;
            }

            public String getVND() {
                return VND;
            }

            public void setVND(String VND) {
                this.VND = VND;
            }

            public String getHNL() {
                return HNL;
            }

            public void setHNL(String HNL) {
                this.HNL = HNL;
            }

            public String getXRP() {
                return XRP;
            }

            public void setXRP(String XRP) {
                this.XRP = XRP;
            }

            public String getSGD() {
                return SGD;
            }

            public void setSGD(String SGD) {
                this.SGD = SGD;
            }

            public String getGYD() {
                return GYD;
            }

            public void setGYD(String GYD) {
                this.GYD = GYD;
            }

            public String getTWD() {
                return TWD;
            }

            public void setTWD(String TWD) {
                this.TWD = TWD;
            }

            public String getPLN() {
                return PLN;
            }

            public void setPLN(String PLN) {
                this.PLN = PLN;
            }

            public String getYER() {
                return YER;
            }

            public void setYER(String YER) {
                this.YER = YER;
            }

            public String getAUD() {
                return AUD;
            }

            public void setAUD(String AUD) {
                this.AUD = AUD;
            }

            public String getTRY() {
                return TRY;
            }

            public void setTRY(String TRY) {
                this.TRY = TRY;
            }

            public String getAOA() {
                return AOA;
            }

            public void setAOA(String AOA) {
                this.AOA = AOA;
            }

            public String getSVC() {
                return SVC;
            }

            public void setSVC(String SVC) {
                this.SVC = SVC;
            }

            public String getLBP() {
                return LBP;
            }

            public void setLBP(String LBP) {
                this.LBP = LBP;
            }

            public String getAFN() {
                return AFN;
            }

            public void setAFN(String AFN) {
                this.AFN = AFN;
            }

            public String getRUB() {
                return RUB;
            }

            public void setRUB(String RUB) {
                this.RUB = RUB;
            }

            public String getTZS() {
                return TZS;
            }

            public void setTZS(String TZS) {
                this.TZS = TZS;
            }

            public String getCHF() {
                return CHF;
            }

            public void setCHF(String CHF) {
                this.CHF = CHF;
            }

            public String getDZD() {
                return DZD;
            }

            public void setDZD(String DZD) {
                this.DZD = DZD;
            }

            public String getKES() {
                return KES;
            }

            public void setKES(String KES) {
                this.KES = KES;
            }

            public String getZAR() {
                return ZAR;
            }

            public void setZAR(String ZAR) {
                this.ZAR = ZAR;
            }

            public String getHRK() {
                return HRK;
            }

            public void setHRK(String HRK) {
                this.HRK = HRK;
            }

            public String getBTN() {
                return BTN;
            }

            public void setBTN(String BTN) {
                this.BTN = BTN;
            }

            public String getKYD() {
                return KYD;
            }

            public void setKYD(String KYD) {
                this.KYD = KYD;
            }

            public String getUAH() {
                return UAH;
            }

            public void setUAH(String UAH) {
                this.UAH = UAH;
            }

            /**
             * The accessor names getALL and setALL follow the same pattern as the field, so the
             * upper-case name is used unchanged in the method names too.
             */
            public String getALL() {
                return ALL;
            }

            public void setALL(String ALL) {
                this.ALL = ALL;
            }

            public String getSLL() {
                return SLL;
            }

            public void setSLL(String SLL) {
                this.SLL = SLL;
            }

            public String getCLP() {
                return CLP;
            }

            public void setCLP(String CLP) {
                this.CLP = CLP;
            }

            public String getBYR() {
                return BYR;
            }

            public void setBYR(String BYR) {
                this.BYR = BYR;
            }

            public String getBSV() {
                return BSV;
            }

            public void setBSV(String BSV) {
                this.BSV = BSV;
            }

            public String getZRX() {
                return ZRX;
            }

            public void setZRX(String ZRX) {
                this.ZRX = ZRX;
            }

            public String getBCH() {
                return BCH;
            }

            public void setBCH(String BCH) {
                this.BCH = BCH;
            }

            public String getLTC() {
                return LTC;
            }

            public void setLTC(String LTC) {
                this.LTC = LTC;
            }

            /**
             * Four letters in the name make no difference to behaviour: it returns the stored
             * text, or null if never set.
             */
            public String getUSDC() {
                return USDC;
            }

            public void setUSDC(String USDC) {
                this.USDC = USDC;
            }

            public String getETC() {
                return ETC;
            }

            public void setETC(String ETC) {
                this.ETC = ETC;
            }

            public String getXAU() {
                return XAU;
            }

            public void setXAU(String XAU) {
                this.XAU = XAU;
            }

            public String getXDR() {
                return XDR;
            }

            public void setXDR(String XDR) {
                this.XDR = XDR;
            }

            public String getCUC() {
                return CUC;
            }

            public void setCUC(String CUC) {
                this.CUC = CUC;
            }

            public String getSTD() {
                return STD;
            }

            public void setSTD(String STD) {
                this.STD = STD;
            }

            public String getDAI() {
                return DAI;
            }

            public void setDAI(String DAI) {
                this.DAI = DAI;
            }

            public String getNAD() {
                return NAD;
            }

            public void setNAD(String NAD) {
                this.NAD = NAD;
            }

            public String getPYG() {
                return PYG;
            }

            public void setPYG(String PYG) {
                this.PYG = PYG;
            }

            public String getBAM() {
                return BAM;
            }

            public void setBAM(String BAM) {
                this.BAM = BAM;
            }

            public String getKWD() {
                return KWD;
            }

            public void setKWD(String KWD) {
                this.KWD = KWD;
            }

            public String getXAF() {
                return XAF;
            }

            public void setXAF(String XAF) {
                this.XAF = XAF;
            }

            public String getXPT() {
                return XPT;
            }

            public void setXPT(String XPT) {
                this.XPT = XPT;
            }

            public String getXAG() {
                return XAG;
            }

            public void setXAG(String XAG) {
                this.XAG = XAG;
            }

            public String getKZT() {
                return KZT;
            }

            public void setKZT(String KZT) {
                this.KZT = KZT;
            }

            public String getTJS() {
                return TJS;
            }

            public void setTJS(String TJS) {
                this.TJS = TJS;
            }

            public String getAMD() {
                return AMD;
            }

            public void setAMD(String AMD) {
                this.AMD = AMD;
            }

            public String getCOP() {
                return COP;
            }

            public void setCOP(String COP) {
                this.COP = COP;
            }

            public String getEEK() {
                return EEK;
            }

            public void setEEK(String EEK) {
                this.EEK = EEK;
            }

            public String getJEP() {
                return JEP;
            }

            public void setJEP(String JEP) {
                this.JEP = JEP;
            }

            public String getMRO() {
                return MRO;
            }

            public void setMRO(String MRO) {
                this.MRO = MRO;
            }

            public String getMVR() {
                return MVR;
            }

            public void setMVR(String MVR) {
                this.MVR = MVR;
            }

            /**
             * Like TRY and ALL, the upper-case TOP compiles only because keywords are
             * case-sensitive, and its accessors work the same way as every other pair.
             */
            public String getTOP() {
                return TOP;
            }

            public void setTOP(String TOP) {
                this.TOP = TOP;
            }

            public String getXLM() {
                return XLM;
            }

            public void setXLM(String XLM) {
                this.XLM = XLM;
            }

            public String getIQD() {
                return IQD;
            }

            public void setIQD(String IQD) {
                this.IQD = IQD;
            }

            public String getXPD() {
                return XPD;
            }

            public void setXPD(String XPD) {
                this.XPD = XPD;
            }

            public String getCRC() {
                return CRC;
            }

            public void setCRC(String CRC) {
                this.CRC = CRC;
            }

            public String getETB() {
                return ETB;
            }

            public void setETB(String ETB) {
                this.ETB = ETB;
            }

            public String getGGP() {
                return GGP;
            }

            public void setGGP(String GGP) {
                this.GGP = GGP;
            }

            public String getDOP() {
                return DOP;
            }

            public void setDOP(String DOP) {
                this.DOP = DOP;
            }

            public String getKMF() {
                return KMF;
            }

            public void setKMF(String KMF) {
                this.KMF = KMF;
            }

            public String getCNH() {
                return CNH;
            }

            public void setCNH(String CNH) {
                this.CNH = CNH;
            }

            public String getVEF() {
                return VEF;
            }

            public void setVEF(String VEF) {
                this.VEF = VEF;
            }

            public String getVES() {
                return VES;
            }

            public void setVES(String VES) {
                this.VES = VES;
            }

            public String getZMK() {
                return ZMK;
            }

            public void setZMK(String ZMK) {
                this.ZMK = ZMK;
            }

            public String getERN() {
                return ERN;
            }

            public void setERN(String ERN) {
                this.ERN = ERN;
            }

            public String getAZN() {
                return AZN;
            }

            public void setAZN(String AZN) {
                this.AZN = AZN;
            }

            public String getBHD() {
                return BHD;
            }

            public void setBHD(String BHD) {
                this.BHD = BHD;
            }

            public String getBIF() {
                return BIF;
            }

            public void setBIF(String BIF) {
                this.BIF = BIF;
            }

            public String getBSD() {
                return BSD;
            }

            public void setBSD(String BSD) {
                this.BSD = BSD;
            }

            public String getBZD() {
                return BZD;
            }

            public void setBZD(String BZD) {
                this.BZD = BZD;
            }

            public String getCDF() {
                return CDF;
            }

            public void setCDF(String CDF) {
                this.CDF = CDF;
            }

            public String getCZK() {
                return CZK;
            }

            public void setCZK(String CZK) {
                this.CZK = CZK;
            }

            public String getDJF() {
                return DJF;
            }

            public void setDJF(String DJF) {
                this.DJF = DJF;
            }

            public String getGEL() {
                return GEL;
            }

            public void setGEL(String GEL) {
                this.GEL = GEL;
            }

            public String getGIP() {
                return GIP;
            }

            public void setGIP(String GIP) {
                this.GIP = GIP;
            }

            public String getGMD() {
                return GMD;
            }

            public void setGMD(String GMD) {
                this.GMD = GMD;
            }

            public String getGNF() {
                return GNF;
            }

            public void setGNF(String GNF) {
                this.GNF = GNF;
            }

            public String getGTQ() {
                return GTQ;
            }

            public void setGTQ(String GTQ) {
                this.GTQ = GTQ;
            }

            public String getHUF() {
                return HUF;
            }

            public void setHUF(String HUF) {
                this.HUF = HUF;
            }

            public String getINR() {
                return INR;
            }

            public void setINR(String INR) {
                this.INR = INR;
            }

            public String getKGS() {
                return KGS;
            }

            public void setKGS(String KGS) {
                this.KGS = KGS;
            }

            public String getKRW() {
                return KRW;
            }

            public void setKRW(String KRW) {
                this.KRW = KRW;
            }

            public String getLAK() {
                return LAK;
            }

            public void setLAK(String LAK) {
                this.LAK = LAK;
            }

            public String getLRD() {
                return LRD;
            }

            public void setLRD(String LRD) {
                this.LRD = LRD;
            }

            public String getMMK() {
                return MMK;
            }

            public void setMMK(String MMK) {
                this.MMK = MMK;
            }

            public String getMUR() {
                return MUR;
            }

            public void setMUR(String MUR) {
                this.MUR = MUR;
            }

            public String getREP() {
                return REP;
            }

            public void setREP(String REP) {
                this.REP = REP;
            }

            public String getRSD() {
                return RSD;
            }

            public void setRSD(String RSD) {
                this.RSD = RSD;
            }

            public String getRWF() {
                return RWF;
            }

            public void setRWF(String RWF) {
                this.RWF = RWF;
            }

            public String getSAR() {
                return SAR;
            }

            public void setSAR(String SAR) {
                this.SAR = SAR;
            }

            public String getSBD() {
                return SBD;
            }

            public void setSBD(String SBD) {
                this.SBD = SBD;
            }

            public String getSOS() {
                return SOS;
            }

            public void setSOS(String SOS) {
                this.SOS = SOS;
            }

            public String getTTD() {
                return TTD;
            }

            public void setTTD(String TTD) {
                this.TTD = TTD;
            }

            public String getUGX() {
                return UGX;
            }

            public void setUGX(String UGX) {
                this.UGX = UGX;
            }

            public String getUZS() {
                return UZS;
            }

            public void setUZS(String UZS) {
                this.UZS = UZS;
            }

            public String getXPF() {
                return XPF;
            }

            public void setXPF(String XPF) {
                this.XPF = XPF;
            }

            public String getZEC() {
                return ZEC;
            }

            public void setZEC(String ZEC) {
                this.ZEC = ZEC;
            }

            public String getZMW() {
                return ZMW;
            }

            public void setZMW(String ZMW) {
                this.ZMW = ZMW;
            }

            /**
             * Last getter in the table. Nothing in these classes depends on the order of
             * declaration, so new rate fields can go anywhere in the list.
             */
            public String getZWL() {
                return ZWL;
            }

            /**
             * Last setter in the table. Like the rest, it stores its argument unchecked and leaves
             * every other rate field unchanged.
             */
            public void setZWL(String ZWL) {
                this.ZWL = ZWL;
            }
        }
    }
}
