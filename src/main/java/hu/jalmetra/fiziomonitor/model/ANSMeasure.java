/*
 * Holds one set of integer symptom answers and turns them into a Gson JsonObject whose property
 * names differ from the field names. Callers fill the fields through the setters, which store any
 * int unchanged, then pass the object to the static create method. create copies the id and all
 * twenty-four symptom fields into the JSON as numbers, after a fixed rest_allapot entry of 20. No
 * JSON is built until create is called, and later setter calls do not change a JsonObject already
 * returned.
 */
package hu.jalmetra.fiziomonitor.model;

import com.google.gson.JsonObject;

public class ANSMeasure extends BaseModel {

    /**
     * Sent as the JSON property id; a new instance holds 0 here until setId is called, because int
     * fields default to zero.
     */
    private int id;

    /**
     * Each symptom field is a plain int with no range check. create copies every one, so a field
     * never set still appears in the JSON as 0 rather than being left out.
     */
    private int heartBurn;

    private int diarrhea;

    private int urination;

    private int muscleWeakness;

    private int moreSleep;

    private int red;

    private int spit;

    /**
     * create writes this value under the key nagy_etvagy, which is not derived from the field
     * name. Renaming the field leaves the JSON unchanged; editing the key string in create does
     * change it.
     */
    private int throatyness;

    private int sexuality;

    private int hardBreath;

    private int borborygmus;

    private int dryPalm;

    private int obstipation;

    private int muscleTension;

    private int lessSleep;

    private int pale;

    private int coldLegs;

    private int wetPalm;

    private int armpitSweat;

    /**
     * Distinct from DiaryMeasure's heartbeat field: the accessor names differ only in letter case,
     * getHeartBeat here and getHeartbeat there.
     */
    private int heartBeat;

    private int dryMouth;

    private int gooseBumps;

    private int stomachNervousness;

    private int lackOfAppetite;

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getHeartBurn() {
        return heartBurn;
    }

    public void setHeartBurn(final int heartBurn) {
        this.heartBurn = heartBurn;
    }

    public int getDiarrhea() {
        return diarrhea;
    }

    public void setDiarrhea(final int diarrhea) {
        this.diarrhea = diarrhea;
    }

    public int getUrination() {
        return urination;
    }

    public void setUrination(final int urination) {
        this.urination = urination;
    }

    public int getMuscleWeakness() {
        return muscleWeakness;
    }

    public void setMuscleWeakness(final int muscleWeakness) {
        this.muscleWeakness = muscleWeakness;
    }

    public int getMoreSleep() {
        return moreSleep;
    }

    public void setMoreSleep(final int moreSleep) {
        this.moreSleep = moreSleep;
    }

    public int getRed() {
        return red;
    }

    public void setRed(final int red) {
        this.red = red;
    }

    public int getSpit() {
        return spit;
    }

    public void setSpit(final int spit) {
        this.spit = spit;
    }

    public int getThroatyness() {
        return throatyness;
    }

    public void setThroatyness(final int throatyness) {
        this.throatyness = throatyness;
    }

    public int getSexuality() {
        return sexuality;
    }

    public void setSexuality(final int sexuality) {
        this.sexuality = sexuality;
    }

    public int getHardBreath() {
        return hardBreath;
    }

    public void setHardBreath(final int hardBreath) {
        this.hardBreath = hardBreath;
    }

    public int getBorborygmus() {
        return borborygmus;
    }

    public void setBorborygmus(final int borborygmus) {
        this.borborygmus = borborygmus;
    }

    public int getDryPalm() {
        return dryPalm;
    }

    public void setDryPalm(final int dryPalm) {
        this.dryPalm = dryPalm;
    }

    public int getObstipation() {
        return obstipation;
    }

    public void setObstipation(final int obstipation) {
        this.obstipation = obstipation;
    }

    public int getMuscleTension() {
        return muscleTension;
    }

    public void setMuscleTension(final int muscleTension) {
        this.muscleTension = muscleTension;
    }

    public int getLessSleep() {
        return lessSleep;
    }

    public void setLessSleep(final int lessSleep) {
        this.lessSleep = lessSleep;
    }

    public int getPale() {
        return pale;
    }

    public void setPale(final int pale) {
        this.pale = pale;
    }

    public int getColdLegs() {
        return coldLegs;
    }

    public void setColdLegs(final int coldLegs) {
        this.coldLegs = coldLegs;
    }

    public int getWetPalm() {
        return wetPalm;
    }

    public void setWetPalm(final int wetPalm) {
        this.wetPalm = wetPalm;
    }

    public int getArmpitSweat() {
        return armpitSweat;
    }

    public void setArmpitSweat(final int armpitSweat) {
        this.armpitSweat = armpitSweat;
    }

    public int getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(final int heartBeat) {
        this.heartBeat = heartBeat;
    }

    public int getDryMouth() {
        return dryMouth;
    }

    public void setDryMouth(final int dryMouth) {
        this.dryMouth = dryMouth;
    }

    public int getGooseBumps() {
        return gooseBumps;
    }

    public void setGooseBumps(final int gooseBumps) {
        this.gooseBumps = gooseBumps;
    }

    public int getStomachNervousness() {
        return stomachNervousness;
    }

    public void setStomachNervousness(final int stomachNervousness) {
        this.stomachNervousness = stomachNervousness;
    }

    public int getLackOfAppetite() {
        return lackOfAppetite;
    }

    public void setLackOfAppetite(final int lackOfAppetite) {
        this.lackOfAppetite = lackOfAppetite;
    }

    /**
     * Builds the JSON body for one measure. Properties are added in a fixed order, each under its
     * own key, so every key appears once. A null measure throws NullPointerException at the getId
     * call; the object already holding rest_allapot is then discarded.
     */
    public static JsonObject create(ANSMeasure measure) {
        JsonObject root = new JsonObject();
        // The constant 20 is written for every measure whatever its fields hold; no field of the
        // class feeds this key.
        root.addProperty("rest_allapot", 20);
        root.addProperty("id", measure.getId());
        // Some lines read the field directly and others call its getter. They agree here because
        // each getter only returns its field. A subclass overriding a getter would change only the
        // getter-based lines: id, hasmenes, gyakori_vizelesi_inger and izom_gyengeseg.
        root.addProperty("gyomoreges", measure.heartBurn);
        root.addProperty("hasmenes", measure.getDiarrhea());
        root.addProperty("gyakori_vizelesi_inger", measure.getUrination());
        root.addProperty("izom_gyengeseg", measure.getMuscleWeakness());
        root.addProperty("szokasos_tobb_alvas", measure.moreSleep);
        root.addProperty("elpirulas", measure.red);
        root.addProperty("nyaltermeles", measure.spit);
        root.addProperty("nagy_etvagy", measure.throatyness);
        root.addProperty("szexualis_izgatotsag_erzes", measure.sexuality);
        root.addProperty("nehez_legzes", measure.hardBreath);
        root.addProperty("gyomor_korgas", measure.borborygmus);
        root.addProperty("szaraz_tenyer", measure.dryPalm);
        root.addProperty("szekrekedes", measure.obstipation);
        root.addProperty("izom_feszultseg_erzes", measure.muscleTension);
        root.addProperty("szokasos_kevesebb_alvas", measure.lessSleep);
        root.addProperty("sapadt_arc", measure.pale);
        root.addProperty("hideg_labak", measure.coldLegs);
        root.addProperty("nyirkos_kez", measure.wetPalm);
        root.addProperty("izzadas_honaljban", measure.armpitSweat);
        root.addProperty("szivdobogas", measure.heartBeat);
        root.addProperty("szaraz_szaj", measure.dryMouth);
        root.addProperty("libabor", measure.gooseBumps);
        root.addProperty("gyomor_idegesseg", measure.stomachNervousness);
        // Last property added. A new field needs its own addProperty line in this method, or it is
        // never sent.
        root.addProperty("rossz_etvagy", measure.lackOfAppetite);
        return root;
    }

}
