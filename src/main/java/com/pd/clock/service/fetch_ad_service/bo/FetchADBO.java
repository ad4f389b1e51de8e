/*
 * Holds the ad configuration response that Retrofit's Gson converter builds from the JSON: a
 * status code and message at the top level, plus a nested DataBean with one value per named key.
 * Gson fills the fields by reflection using their exact names, so renaming a field changes which
 * JSON key it reads. The getters and setters only pass values through, and toString prints the
 * whole tree for logging.
 */
package com.pd.clock.service.fetch_ad_service.bo;

public class FetchADBO {

    /**
     * A key missing from the JSON leaves code at 0 and msg null; the services shown never check
     * either one before they use data.
     */
    private int code;
    private String msg;
    /**
     * Null when the response carries no data object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Nested data is printed through DataBean.toString, or as null when it is absent.
        return "FetchADBO{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds one int per key in the data object, plus the last_update string; keys absent from the
     * JSON read as 0 or null.
     */
    public static class DataBean {

        private String last_update;
        private int prompter;
        private int weathercamera;
        private int timer;
        private int moodiary;
        private int dbmeter;
        private int petdiary;
        /**
         * The capital S here, like the underscores and lowercase runs in the other names, is kept
         * because Gson matches field names to the JSON keys letter for letter.
         */
        private int ScreenRecording;
        private int tongxuetimer;
        private int metronome;
        private int gamehelper;
        /**
         * FetchADJobService stores this value through setFetchADTime, widening it to long; that
         * method's parameter is named seconds, and its getter defaults to 180.
         */
        private int clock;

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public int getPrompter() {
            return prompter;
        }

        public void setPrompter(int prompter) {
            this.prompter = prompter;
        }

        public int getWeathercamera() {
            return weathercamera;
        }

        public void setWeathercamera(int weathercamera) {
            this.weathercamera = weathercamera;
        }

        public int getTimer() {
            return timer;
        }

        public void setTimer(int timer) {
            this.timer = timer;
        }

        public int getMoodiary() {
            return moodiary;
        }

        public void setMoodiary(int moodiary) {
            this.moodiary = moodiary;
        }

        public int getDbmeter() {
            return dbmeter;
        }

        public void setDbmeter(int dbmeter) {
            this.dbmeter = dbmeter;
        }

        public int getPetdiary() {
            return petdiary;
        }

        public void setPetdiary(int petdiary) {
            this.petdiary = petdiary;
        }

        public int getScreenRecording() {
            return ScreenRecording;
        }

        public void setScreenRecording(int ScreenRecording) {
            this.ScreenRecording = ScreenRecording;
        }

        public int getTongxuetimer() {
            return tongxuetimer;
        }

        public void setTongxuetimer(int tongxuetimer) {
            this.tongxuetimer = tongxuetimer;
        }

        public int getMetronome() {
            return metronome;
        }

        public void setMetronome(int metronome) {
            this.metronome = metronome;
        }

        public int getGamehelper() {
            return gamehelper;
        }

        public void setGamehelper(int gamehelper) {
            this.gamehelper = gamehelper;
        }

        public int getClock() {
            return clock;
        }

        public void setClock(int clock) {
            this.clock = clock;
        }

        /**
         * Lists every field, so a logged response shows the full data object.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "last_update='" + last_update + '\'' +
                    ", prompter=" + prompter +
                    ", weathercamera=" + weathercamera +
                    ", timer=" + timer +
                    ", moodiary=" + moodiary +
                    ", dbmeter=" + dbmeter +
                    ", petdiary=" + petdiary +
                    ", ScreenRecording=" + ScreenRecording +
                    ", tongxuetimer=" + tongxuetimer +
                    ", metronome=" + metronome +
                    ", gamehelper=" + gamehelper +
                    ", clock=" + clock +
                    '}';
        }
    }
}
