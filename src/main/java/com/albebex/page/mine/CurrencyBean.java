/*
 * Holds a container made of an integer code, a message string and a list of per-item records, each
 * record carrying identifying strings, limit and fee amounts, capability flags, a rank and one
 * nested set of rate values. The three classes nest by reference: CurrencyBean holds a List of
 * DataBean, and each DataBean holds at most one RatesBean. Every member is a private field behind
 * a public getter and setter that read or write it directly, with no validation, parsing or
 * copying. Amounts and rates stay as String, so numeric conversion and its failures fall to
 * whatever reads them. No call order is needed; a getter for a field never set returns Java's
 * default for its type.
 */
package com.albebex.page.mine;

import java.util.List;

/**
 * Outer holder of a code, a message and a list of records; it enforces no link between them, so a
 * nonzero code may come with a full list or a null one, and readers must check each part on its
 * own.
 */
public class CurrencyBean {

    /**
     * Plain int with no constants or checks attached; a new instance reports 0 here, so a value
     * never set and a value explicitly set to 0 look the same to callers.
     */
    private int code;
    /**
     * Null until setMessage runs; empty text and null are distinct states that the bean passes
     * through unchanged.
     */
    private String message;
    /**
     * Starts as null rather than an empty list, so a caller that iterates getData() on a fresh
     * instance gets a NullPointerException unless it checks for null first.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Hands back the stored List reference itself, so adding or removing elements through the
     * returned list changes what this bean holds.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list show
     * through getData(), and passing null puts the bean back into its unset state.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances are created without any CurrencyBean instance; one DataBean is
     * one record in the outer list, and nothing stops the same record object from appearing twice
     * in it.
     */
    public static class DataBean {

        /**
         * Kept as String rather than a number, so identifiers with leading zeros or letters
         * survive unchanged; equality checks on it must use equals, not ==.
         */
        private String id;
        private String chain;
        private String currency;
        /**
         * The underscore in the field name is carried verbatim into getFull_name and setFull_name,
         * so renaming the field without renaming both accessors breaks the match between them.
         */
        private String full_name;
        /**
         * Only an int field holds this count; it defaults to 0 and accepts negative values, since
         * the setter has no range check.
         */
        private int min_confirm;
        /**
         * Minimum amounts and the fee are text; for example setMin_deposit_amount("0.01") makes
         * the getter return "0.01" exactly, and "abc" or "" would be returned just as readily, so
         * parsing must handle failure.
         */
        private String min_deposit_amount;
        private String min_withdraw_amount;
        private String min_review_amount;
        private String withdraw_fee;
        /**
         * The three flags default to false, so a record whose flags were never set reads as not
         * depositable, not withdrawable and without memo support.
         */
        private boolean depositable;
        private boolean withdrawable;
        private boolean memo_support;
        /**
         * Stored and returned as plain text with no format check; a caller that builds a link from
         * it must handle null and malformed values itself.
         */
        private String scan_url;
        /**
         * Holds whatever int was set; the bean does no ordering, so sorting records by rank is
         * left to the code that holds the list.
         */
        private int rank;
        /**
         * At most one RatesBean per record, null until setRates is called; several records may
         * share one RatesBean object, and a change through one of them then shows in all.
         */
        private RatesBean rates;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChain() {
            return chain;
        }

        public void setChain(String chain) {
            this.chain = chain;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        /**
         * Returns the primitive directly; there is no way here to tell a missing count from a real
         * 0.
         */
        public int getMin_confirm() {
            return min_confirm;
        }

        /**
         * Any int is accepted, including negatives; the value is stored as given.
         */
        public void setMin_confirm(int min_confirm) {
            this.min_confirm = min_confirm;
        }

        /**
         * Returns the stored text unchanged; comparing two such amounts as strings misleads, since
         * "10" sorts before "9" under String.compareTo, so convert them to numbers first.
         */
        public String getMin_deposit_amount() {
            return min_deposit_amount;
        }

        public void setMin_deposit_amount(String min_deposit_amount) {
            this.min_deposit_amount = min_deposit_amount;
        }

        public String getMin_withdraw_amount() {
            return min_withdraw_amount;
        }

        public void setMin_withdraw_amount(String min_withdraw_amount) {
            this.min_withdraw_amount = min_withdraw_amount;
        }

        /**
         * Same String handling as the other amount fields; a null here means the value was never
         * set, not that it is zero.
         */
        public String getMin_review_amount() {
            return min_review_amount;
        }

        public void setMin_review_amount(String min_review_amount) {
            this.min_review_amount = min_review_amount;
        }

        /**
         * Fee text is returned without rounding or formatting, so any arithmetic on it needs an
         * explicit numeric conversion.
         */
        public String getWithdraw_fee() {
            return withdraw_fee;
        }

        public void setWithdraw_fee(String withdraw_fee) {
            this.withdraw_fee = withdraw_fee;
        }

        /**
         * Boolean getters use the is prefix instead of get, following the usual JavaBeans
         * convention for primitive boolean fields.
         */
        public boolean isDepositable() {
            return depositable;
        }

        public void setDepositable(boolean depositable) {
            this.depositable = depositable;
        }

        public boolean isWithdrawable() {
            return withdrawable;
        }

        public void setWithdrawable(boolean withdrawable) {
            this.withdrawable = withdrawable;
        }

        /**
         * The accessor name keeps the field's underscore, giving isMemo_support rather than a
         * camel-cased form; code that looks the getter up by name must use this exact spelling.
         */
        public boolean isMemo_support() {
            return memo_support;
        }

        public void setMemo_support(boolean memo_support) {
            this.memo_support = memo_support;
        }

        /**
         * Returns the stored reference as is; null when never set.
         */
        public String getScan_url() {
            return scan_url;
        }

        public void setScan_url(String scan_url) {
            this.scan_url = scan_url;
        }

        /**
         * Reads the int as stored; defaults to 0 on a fresh record.
         */
        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Returns the shared RatesBean reference, not a copy, so setting a rate through the
         * returned object changes this record's rates; callers must check for null before reading
         * any rate from it.
         */
        public RatesBean getRates() {
            return rates;
        }

        /**
         * Replaces the reference only; the previous RatesBean, if any, is not touched, and anyone
         * still holding it keeps seeing its old values.
         */
        public void setRates(RatesBean rates) {
            this.rates = rates;
        }

        /**
         * Static nested value holder with one String field per uppercase key and one getter/setter
         * pair for each; every field starts as null, and no method computes, converts or checks a
         * value.
         */
        public static class RatesBean {

            /**
             * All rate fields are text, so "1.5" and "1.50" stay distinct strings and a value such
             * as "" or "n/a" is kept without complaint.
             */
            private String AED;
            private String AFN;
            private String ALL;
            private String AMD;
            private String ANG;
            private String AOA;
            private String ARS;
            private String AUD;
            private String AWG;
            private String AZN;
            private String BAM;
            private String BAT;
            private String BBD;
            private String BCH;
            private String BDT;
            private String BGN;
            private String BHD;
            private String BIF;
            private String BMD;
            private String BND;
            private String BOB;
            private String BRL;
            private String BSD;
            private String BSV;
            private String BTC;
            private String BTN;
            private String BWP;
            private String BYN;
            private String BYR;
            private String BZD;
            private String CAD;
            private String CDF;
            private String CHF;
            private String CLF;
            private String CLP;
            private String CNH;
            private String CNY;
            private String COP;
            private String CRC;
            private String CUC;
            private String CVE;
            private String CZK;
            private String DJF;
            private String DKK;
            private String DOP;
            private String DZD;
            private String EEK;
            private String EGP;
            private String ERN;
            private String ETB;
            private String ETC;
            private String ETH;
            private String EUR;
            private String FJD;
            private String FKP;
            private String GBP;
            private String GEL;
            private String GGP;
            private String GHS;
            private String GIP;
            private String GMD;
            private String GNF;
            private String GTQ;
            private String GYD;
            private String HKD;
            private String HNL;
            private String HRK;
            private String HTG;
            private String HUF;
            private String IDR;
            private String ILS;
            private String IMP;
            private String INR;
            private String IQD;
            private String ISK;
            private String JEP;
            private String JMD;
            private String JOD;
            private String JPY;
            private String KES;
            private String KGS;
            private String KHR;
            private String KMF;
            private String KRW;
            private String KWD;
            private String KYD;
            private String KZT;
            private String LAK;
            private String LBP;
            private String LKR;
            private String LRD;
            private String LSL;
            private String LTC;
            private String LTL;
            private String LVL;
            private String LYD;
            private String MAD;
            private String MDL;
            private String MGA;
            private String MKD;
            private String MMK;
            private String MNT;
            private String MOP;
            private String MRO;
            private String MTL;
            private String MUR;
            private String MVR;
            private String MWK;
            private String MXN;
            private String MYR;
            private String MZN;
            private String NAD;
            private String NGN;
            private String NIO;
            private String NOK;
            private String NPR;
            private String NZD;
            private String OMR;
            private String PAB;
            private String PEN;
            private String PGK;
            private String PHP;
            private String PKR;
            private String PLN;
            private String PYG;
            private String QAR;
            private String REP;
            private String RON;
            private String RSD;
            private String RUB;
            private String RWF;
            private String SAR;
            private String SBD;
            private String SCR;
            private String SEK;
            private String SGD;
            private String SHP;
            private String SLL;
            private String SOS;
            private String SRD;
            private String SSP;
            private String STD;
            private String SVC;
            private String SZL;
            private String THB;
            private String TJS;
            private String TMT;
            private String TND;
            private String TOP;
            private String TRY;
            private String TTD;
            private String TWD;
            private String TZS;
            private String UAH;
            private String UGX;
            private String USD;
            private String USDC;
            private String UYU;
            private String UZS;
            private String VEF;
            private String VES;
            private String VND;
            private String VUV;
            private String WST;
            private String XAF;
            private String XAG;
            private String XAU;
            private String XCD;
            private String XDR;
            private String XLM;
            private String XOF;
            private String XPD;
            private String XPF;
            private String XPT;
            private String XRP;
            private String YER;
            private String ZAR;
            private String ZEC;
            private String ZMK;
            private String ZMW;
            private String ZRX;
            private String ZWL;

            /**
             * The accessor pairs below are declared in a different order from the fields above;
             * declaration order has no effect on how Java resolves these members.
             */
            public String getFJD() {
                return FJD;
            }

            /**
             * The parameter has the same name as the field, so the this. prefix is required;
             * written as FJD = FJD the assignment would only copy the parameter onto itself and
             * the field would stay null.
             */
            public void setFJD(String FJD) {
                this.FJD = FJD;
            }

            public String getMXN() {
                return MXN;
            }

            public void setMXN(String MXN) {
                this.MXN = MXN;
            }

            public String getSTD() {
                return STD;
            }

            public void setSTD(String STD) {
                this.STD = STD;
            }

            public String getLVL() {
                return LVL;
            }

            public void setLVL(String LVL) {
                this.LVL = LVL;
            }

            public String getSCR() {
                return SCR;
            }

            public void setSCR(String SCR) {
                this.SCR = SCR;
            }

            public String getCDF() {
                return CDF;
            }

            public void setCDF(String CDF) {
                this.CDF = CDF;
            }

            public String getBBD() {
                return BBD;
            }

            public void setBBD(String BBD) {
                this.BBD = BBD;
            }

            public String getGTQ() {
                return GTQ;
            }

            public void setGTQ(String GTQ) {
                this.GTQ = GTQ;
            }

            public String getCLP() {
                return CLP;
            }

            public void setCLP(String CLP) {
                this.CLP = CLP;
            }

            public String getHNL() {
                return HNL;
            }

            public void setHNL(String HNL) {
                this.HNL = HNL;
            }

            public String getUGX() {
                return UGX;
            }

            public void setUGX(String UGX) {
                this.UGX = UGX;
            }

            public String getZAR() {
                return ZAR;
            }

            public void setZAR(String ZAR) {
                this.ZAR = ZAR;
            }

            public String getTND() {
                return TND;
            }

            public void setTND(String TND) {
                this.TND = TND;
            }

            public String getCUC() {
                return CUC;
            }

            public void setCUC(String CUC) {
                this.CUC = CUC;
            }

            public String getBSD() {
                return BSD;
            }

            public void setBSD(String BSD) {
                this.BSD = BSD;
            }

            public String getSLL() {
                return SLL;
            }

            public void setSLL(String SLL) {
                this.SLL = SLL;
            }

            public String getIQD() {
                return IQD;
            }

            public void setIQD(String IQD) {
                this.IQD = IQD;
            }

            public String getGMD() {
                return GMD;
            }

            public void setGMD(String GMD) {
                this.GMD = GMD;
            }

            public String getTWD() {
                return TWD;
            }

            public void setTWD(String TWD) {
                this.TWD = TWD;
            }

            /**
             * Like every getter here, returns null until its setter has run, so reading a rate
             * needs a null check.
             */
            public String getZRX() {
                return ZRX;
            }

            public void setZRX(String ZRX) {
                this.ZRX = ZRX;
            }

            public String getRSD() {
                return RSD;
            }

            public void setRSD(String RSD) {
                this.RSD = RSD;
            }

            public String getBSV() {
                return BSV;
            }

            public void setBSV(String BSV) {
                this.BSV = BSV;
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

            public String getBCH() {
                return BCH;
            }

            public void setBCH(String BCH) {
                this.BCH = BCH;
            }

            public String getMYR() {
                return MYR;
            }

            public void setMYR(String MYR) {
                this.MYR = MYR;
            }

            public String getFKP() {
                return FKP;
            }

            public void setFKP(String FKP) {
                this.FKP = FKP;
            }

            public String getXOF() {
                return XOF;
            }

            public void setXOF(String XOF) {
                this.XOF = XOF;
            }

            public String getGEL() {
                return GEL;
            }

            public void setGEL(String GEL) {
                this.GEL = GEL;
            }

            /**
             * Returns the string last passed to setBTC; a later set overwrites it with no history
             * kept.
             */
            public String getBTC() {
                return BTC;
            }

            public void setBTC(String BTC) {
                this.BTC = BTC;
            }

            public String getUYU() {
                return UYU;
            }

            public void setUYU(String UYU) {
                this.UYU = UYU;
            }

            public String getMAD() {
                return MAD;
            }

            public void setMAD(String MAD) {
                this.MAD = MAD;
            }

            public String getCVE() {
                return CVE;
            }

            public void setCVE(String CVE) {
                this.CVE = CVE;
            }

            /**
             * TOP is a legal identifier as written; Java keywords are lowercase and
             * case-sensitive, so uppercase names never collide with them.
             */
            public String getTOP() {
                return TOP;
            }

            public void setTOP(String TOP) {
                this.TOP = TOP;
            }

            public String getAZN() {
                return AZN;
            }

            public void setAZN(String AZN) {
                this.AZN = AZN;
            }

            public String getOMR() {
                return OMR;
            }

            public void setOMR(String OMR) {
                this.OMR = OMR;
            }

            public String getPGK() {
                return PGK;
            }

            public void setPGK(String PGK) {
                this.PGK = PGK;
            }

            public String getKES() {
                return KES;
            }

            public void setKES(String KES) {
                this.KES = KES;
            }

            public String getSEK() {
                return SEK;
            }

            public void setSEK(String SEK) {
                this.SEK = SEK;
            }

            public String getCNH() {
                return CNH;
            }

            public void setCNH(String CNH) {
                this.CNH = CNH;
            }

            public String getBTN() {
                return BTN;
            }

            public void setBTN(String BTN) {
                this.BTN = BTN;
            }

            public String getUAH() {
                return UAH;
            }

            public void setUAH(String UAH) {
                this.UAH = UAH;
            }

            public String getGNF() {
                return GNF;
            }

            public void setGNF(String GNF) {
                this.GNF = GNF;
            }

            public String getERN() {
                return ERN;
            }

            public void setERN(String ERN) {
                this.ERN = ERN;
            }

            public String getMZN() {
                return MZN;
            }

            public void setMZN(String MZN) {
                this.MZN = MZN;
            }

            public String getSVC() {
                return SVC;
            }

            public void setSVC(String SVC) {
                this.SVC = SVC;
            }

            public String getARS() {
                return ARS;
            }

            public void setARS(String ARS) {
                this.ARS = ARS;
            }

            public String getQAR() {
                return QAR;
            }

            public void setQAR(String QAR) {
                this.QAR = QAR;
            }

            public String getMRO() {
                return MRO;
            }

            public void setMRO(String MRO) {
                this.MRO = MRO;
            }

            public String getXPD() {
                return XPD;
            }

            public void setXPD(String XPD) {
                this.XPD = XPD;
            }

            public String getCNY() {
                return CNY;
            }

            public void setCNY(String CNY) {
                this.CNY = CNY;
            }

            public String getTHB() {
                return THB;
            }

            public void setTHB(String THB) {
                this.THB = THB;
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

            public String getBDT() {
                return BDT;
            }

            public void setBDT(String BDT) {
                this.BDT = BDT;
            }

            public String getLYD() {
                return LYD;
            }

            public void setLYD(String LYD) {
                this.LYD = LYD;
            }

            public String getBMD() {
                return BMD;
            }

            public void setBMD(String BMD) {
                this.BMD = BMD;
            }

            public String getKWD() {
                return KWD;
            }

            public void setKWD(String KWD) {
                this.KWD = KWD;
            }

            public String getPHP() {
                return PHP;
            }

            public void setPHP(String PHP) {
                this.PHP = PHP;
            }

            public String getXPT() {
                return XPT;
            }

            public void setXPT(String XPT) {
                this.XPT = XPT;
            }

            public String getRUB() {
                return RUB;
            }

            public void setRUB(String RUB) {
                this.RUB = RUB;
            }

            public String getPYG() {
                return PYG;
            }

            public void setPYG(String PYG) {
                this.PYG = PYG;
            }

            public String getISK() {
                return ISK;
            }

            public void setISK(String ISK) {
                this.ISK = ISK;
            }

            public String getJMD() {
                return JMD;
            }

            public void setJMD(String JMD) {
                this.JMD = JMD;
            }

            public String getCOP() {
                return COP;
            }

            public void setCOP(String COP) {
                this.COP = COP;
            }

            public String getMKD() {
                return MKD;
            }

            public void setMKD(String MKD) {
                this.MKD = MKD;
            }

            /**
             * Returns the stored text; for example after setUSD("1.0") this yields "1.0", and
             * numeric work on it needs a conversion such as new BigDecimal(getUSD()), which throws
             * on null or non-numeric text.
             */
            public String getUSD() {
                return USD;
            }

            /**
             * Accepts null, which puts the field back into its unset state.
             */
            public void setUSD(String USD) {
                this.USD = USD;
            }

            public String getDZD() {
                return DZD;
            }

            public void setDZD(String DZD) {
                this.DZD = DZD;
            }

            public String getPAB() {
                return PAB;
            }

            public void setPAB(String PAB) {
                this.PAB = PAB;
            }

            public String getGGP() {
                return GGP;
            }

            public void setGGP(String GGP) {
                this.GGP = GGP;
            }

            public String getSGD() {
                return SGD;
            }

            public void setSGD(String SGD) {
                this.SGD = SGD;
            }

            public String getETB() {
                return ETB;
            }

            public void setETB(String ETB) {
                this.ETB = ETB;
            }

            public String getJEP() {
                return JEP;
            }

            public void setJEP(String JEP) {
                this.JEP = JEP;
            }

            public String getETC() {
                return ETC;
            }

            public void setETC(String ETC) {
                this.ETC = ETC;
            }

            public String getKGS() {
                return KGS;
            }

            public void setKGS(String KGS) {
                this.KGS = KGS;
            }

            public String getSOS() {
                return SOS;
            }

            public void setSOS(String SOS) {
                this.SOS = SOS;
            }

            public String getVEF() {
                return VEF;
            }

            public void setVEF(String VEF) {
                this.VEF = VEF;
            }

            public String getVUV() {
                return VUV;
            }

            public void setVUV(String VUV) {
                this.VUV = VUV;
            }

            public String getLAK() {
                return LAK;
            }

            public void setLAK(String LAK) {
                this.LAK = LAK;
            }

            public String getETH() {
                return ETH;
            }

            public void setETH(String ETH) {
                this.ETH = ETH;
            }

            public String getBND() {
                return BND;
            }

            public void setBND(String BND) {
                this.BND = BND;
            }

            public String getZEC() {
                return ZEC;
            }

            public void setZEC(String ZEC) {
                this.ZEC = ZEC;
            }

            public String getZMK() {
                return ZMK;
            }

            public void setZMK(String ZMK) {
                this.ZMK = ZMK;
            }

            public String getREP() {
                return REP;
            }

            public void setREP(String REP) {
                this.REP = REP;
            }

            public String getXAF() {
                return XAF;
            }

            public void setXAF(String XAF) {
                this.XAF = XAF;
            }

            public String getLRD() {
                return LRD;
            }

            public void setLRD(String LRD) {
                this.LRD = LRD;
            }

            public String getXAG() {
                return XAG;
            }

            public void setXAG(String XAG) {
                this.XAG = XAG;
            }

            public String getCHF() {
                return CHF;
            }

            public void setCHF(String CHF) {
                this.CHF = CHF;
            }

            public String getHRK() {
                return HRK;
            }

            public void setHRK(String HRK) {
                this.HRK = HRK;
            }

            /**
             * ALL is an ordinary identifier here; the getter name is simply get plus the field
             * name, giving getALL.
             */
            public String getALL() {
                return ALL;
            }

            public void setALL(String ALL) {
                this.ALL = ALL;
            }

            public String getDJF() {
                return DJF;
            }

            public void setDJF(String DJF) {
                this.DJF = DJF;
            }

            public String getMTL() {
                return MTL;
            }

            public void setMTL(String MTL) {
                this.MTL = MTL;
            }

            public String getVES() {
                return VES;
            }

            public void setVES(String VES) {
                this.VES = VES;
            }

            public String getZMW() {
                return ZMW;
            }

            public void setZMW(String ZMW) {
                this.ZMW = ZMW;
            }

            public String getTZS() {
                return TZS;
            }

            public void setTZS(String TZS) {
                this.TZS = TZS;
            }

            public String getVND() {
                return VND;
            }

            public void setVND(String VND) {
                this.VND = VND;
            }

            public String getXAU() {
                return XAU;
            }

            public void setXAU(String XAU) {
                this.XAU = XAU;
            }

            public String getAUD() {
                return AUD;
            }

            public void setAUD(String AUD) {
                this.AUD = AUD;
            }

            public String getILS() {
                return ILS;
            }

            public void setILS(String ILS) {
                this.ILS = ILS;
            }

            public String getGHS() {
                return GHS;
            }

            public void setGHS(String GHS) {
                this.GHS = GHS;
            }

            public String getGYD() {
                return GYD;
            }

            public void setGYD(String GYD) {
                this.GYD = GYD;
            }

            public String getBOB() {
                return BOB;
            }

            public void setBOB(String BOB) {
                this.BOB = BOB;
            }

            public String getKHR() {
                return KHR;
            }

            public void setKHR(String KHR) {
                this.KHR = KHR;
            }

            public String getMDL() {
                return MDL;
            }

            public void setMDL(String MDL) {
                this.MDL = MDL;
            }

            public String getIDR() {
                return IDR;
            }

            public void setIDR(String IDR) {
                this.IDR = IDR;
            }

            public String getKYD() {
                return KYD;
            }

            public void setKYD(String KYD) {
                this.KYD = KYD;
            }

            public String getXRP() {
                return XRP;
            }

            public void setXRP(String XRP) {
                this.XRP = XRP;
            }

            public String getAMD() {
                return AMD;
            }

            public void setAMD(String AMD) {
                this.AMD = AMD;
            }

            public String getBWP() {
                return BWP;
            }

            public void setBWP(String BWP) {
                this.BWP = BWP;
            }

            public String getSHP() {
                return SHP;
            }

            public void setSHP(String SHP) {
                this.SHP = SHP;
            }

            /**
             * TRY differs from the keyword try only by case, which Java treats as a different
             * word, so the field and its accessors compile normally.
             */
            public String getTRY() {
                return TRY;
            }

            public void setTRY(String TRY) {
                this.TRY = TRY;
            }

            public String getLBP() {
                return LBP;
            }

            public void setLBP(String LBP) {
                this.LBP = LBP;
            }

            public String getTJS() {
                return TJS;
            }

            public void setTJS(String TJS) {
                this.TJS = TJS;
            }

            public String getJOD() {
                return JOD;
            }

            public void setJOD(String JOD) {
                this.JOD = JOD;
            }

            public String getAED() {
                return AED;
            }

            public void setAED(String AED) {
                this.AED = AED;
            }

            public String getHKD() {
                return HKD;
            }

            public void setHKD(String HKD) {
                this.HKD = HKD;
            }

            public String getRWF() {
                return RWF;
            }

            public void setRWF(String RWF) {
                this.RWF = RWF;
            }

            public String getEUR() {
                return EUR;
            }

            public void setEUR(String EUR) {
                this.EUR = EUR;
            }

            public String getLSL() {
                return LSL;
            }

            public void setLSL(String LSL) {
                this.LSL = LSL;
            }

            public String getDKK() {
                return DKK;
            }

            public void setDKK(String DKK) {
                this.DKK = DKK;
            }

            public String getCAD() {
                return CAD;
            }

            public void setCAD(String CAD) {
                this.CAD = CAD;
            }

            public String getBGN() {
                return BGN;
            }

            public void setBGN(String BGN) {
                this.BGN = BGN;
            }

            public String getEEK() {
                return EEK;
            }

            public void setEEK(String EEK) {
                this.EEK = EEK;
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

            public String getNOK() {
                return NOK;
            }

            public void setNOK(String NOK) {
                this.NOK = NOK;
            }

            public String getIMP() {
                return IMP;
            }

            public void setIMP(String IMP) {
                this.IMP = IMP;
            }

            public String getZWL() {
                return ZWL;
            }

            public void setZWL(String ZWL) {
                this.ZWL = ZWL;
            }

            public String getGIP() {
                return GIP;
            }

            public void setGIP(String GIP) {
                this.GIP = GIP;
            }

            public String getRON() {
                return RON;
            }

            public void setRON(String RON) {
                this.RON = RON;
            }

            public String getLKR() {
                return LKR;
            }

            public void setLKR(String LKR) {
                this.LKR = LKR;
            }

            public String getNGN() {
                return NGN;
            }

            public void setNGN(String NGN) {
                this.NGN = NGN;
            }

            public String getCRC() {
                return CRC;
            }

            public void setCRC(String CRC) {
                this.CRC = CRC;
            }

            public String getCZK() {
                return CZK;
            }

            public void setCZK(String CZK) {
                this.CZK = CZK;
            }

            public String getPKR() {
                return PKR;
            }

            public void setPKR(String PKR) {
                this.PKR = PKR;
            }

            public String getXCD() {
                return XCD;
            }

            public void setXCD(String XCD) {
                this.XCD = XCD;
            }

            public String getANG() {
                return ANG;
            }

            public void setANG(String ANG) {
                this.ANG = ANG;
            }

            public String getHTG() {
                return HTG;
            }

            public void setHTG(String HTG) {
                this.HTG = HTG;
            }

            public String getLTC() {
                return LTC;
            }

            public void setLTC(String LTC) {
                this.LTC = LTC;
            }

            /**
             * A four-letter key; its accessors follow the same get/set-plus-name pattern as the
             * three-letter ones, so adding a key of any length needs a field plus a matching
             * getter and setter.
             */
            public String getUSDC() {
                return USDC;
            }

            /**
             * Stores the reference directly; strings are immutable, so later changes by the caller
             * cannot alter the stored value.
             */
            public void setUSDC(String USDC) {
                this.USDC = USDC;
            }

            public String getBHD() {
                return BHD;
            }

            public void setBHD(String BHD) {
                this.BHD = BHD;
            }

            public String getKZT() {
                return KZT;
            }

            public void setKZT(String KZT) {
                this.KZT = KZT;
            }

            public String getSRD() {
                return SRD;
            }

            public void setSRD(String SRD) {
                this.SRD = SRD;
            }

            public String getSZL() {
                return SZL;
            }

            public void setSZL(String SZL) {
                this.SZL = SZL;
            }

            public String getLTL() {
                return LTL;
            }

            public void setLTL(String LTL) {
                this.LTL = LTL;
            }

            public String getSAR() {
                return SAR;
            }

            public void setSAR(String SAR) {
                this.SAR = SAR;
            }

            public String getTTD() {
                return TTD;
            }

            public void setTTD(String TTD) {
                this.TTD = TTD;
            }

            public String getYER() {
                return YER;
            }

            public void setYER(String YER) {
                this.YER = YER;
            }

            public String getMVR() {
                return MVR;
            }

            public void setMVR(String MVR) {
                this.MVR = MVR;
            }

            public String getAFN() {
                return AFN;
            }

            public void setAFN(String AFN) {
                this.AFN = AFN;
            }

            public String getINR() {
                return INR;
            }

            public void setINR(String INR) {
                this.INR = INR;
            }

            public String getAWG() {
                return AWG;
            }

            public void setAWG(String AWG) {
                this.AWG = AWG;
            }

            public String getKRW() {
                return KRW;
            }

            public void setKRW(String KRW) {
                this.KRW = KRW;
            }

            public String getNPR() {
                return NPR;
            }

            public void setNPR(String NPR) {
                this.NPR = NPR;
            }

            public String getJPY() {
                return JPY;
            }

            public void setJPY(String JPY) {
                this.JPY = JPY;
            }

            public String getMNT() {
                return MNT;
            }

            public void setMNT(String MNT) {
                this.MNT = MNT;
            }

            public String getAOA() {
                return AOA;
            }

            public void setAOA(String AOA) {
                this.AOA = AOA;
            }

            public String getPLN() {
                return PLN;
            }

            public void setPLN(String PLN) {
                this.PLN = PLN;
            }

            public String getGBP() {
                return GBP;
            }

            public void setGBP(String GBP) {
                this.GBP = GBP;
            }

            public String getSBD() {
                return SBD;
            }

            public void setSBD(String SBD) {
                this.SBD = SBD;
            }

            public String getBYN() {
                return BYN;
            }

            public void setBYN(String BYN) {
                this.BYN = BYN;
            }

            public String getHUF() {
                return HUF;
            }

            public void setHUF(String HUF) {
                this.HUF = HUF;
            }

            public String getXLM() {
                return XLM;
            }

            public void setXLM(String XLM) {
                this.XLM = XLM;
            }

            public String getBYR() {
                return BYR;
            }

            public void setBYR(String BYR) {
                this.BYR = BYR;
            }

            public String getBIF() {
                return BIF;
            }

            public void setBIF(String BIF) {
                this.BIF = BIF;
            }

            public String getMWK() {
                return MWK;
            }

            public void setMWK(String MWK) {
                this.MWK = MWK;
            }

            public String getMGA() {
                return MGA;
            }

            public void setMGA(String MGA) {
                this.MGA = MGA;
            }

            public String getXDR() {
                return XDR;
            }

            public void setXDR(String XDR) {
                this.XDR = XDR;
            }

            public String getBZD() {
                return BZD;
            }

            public void setBZD(String BZD) {
                this.BZD = BZD;
            }

            public String getBAM() {
                return BAM;
            }

            public void setBAM(String BAM) {
                this.BAM = BAM;
            }

            public String getEGP() {
                return EGP;
            }

            public void setEGP(String EGP) {
                this.EGP = EGP;
            }

            public String getMOP() {
                return MOP;
            }

            public void setMOP(String MOP) {
                this.MOP = MOP;
            }

            public String getNAD() {
                return NAD;
            }

            public void setNAD(String NAD) {
                this.NAD = NAD;
            }

            public String getSSP() {
                return SSP;
            }

            public void setSSP(String SSP) {
                this.SSP = SSP;
            }

            public String getBAT() {
                return BAT;
            }

            public void setBAT(String BAT) {
                this.BAT = BAT;
            }

            public String getNIO() {
                return NIO;
            }

            public void setNIO(String NIO) {
                this.NIO = NIO;
            }

            public String getPEN() {
                return PEN;
            }

            public void setPEN(String PEN) {
                this.PEN = PEN;
            }

            public String getNZD() {
                return NZD;
            }

            public void setNZD(String NZD) {
                this.NZD = NZD;
            }

            public String getWST() {
                return WST;
            }

            public void setWST(String WST) {
                this.WST = WST;
            }

            public String getTMT() {
                return TMT;
            }

            public void setTMT(String TMT) {
                this.TMT = TMT;
            }

            public String getCLF() {
                return CLF;
            }

            public void setCLF(String CLF) {
                this.CLF = CLF;
            }

            /**
             * As with every getter in this class, the value is the raw text last set, or null.
             */
            public String getBRL() {
                return BRL;
            }

            /**
             * Last pair in the class; a newly added key needs its own private String field plus a
             * getter and setter written the same way, with the this. prefix in the setter.
             */
            public void setBRL(String BRL) {
                this.BRL = BRL;
            }
        }
    }
}
