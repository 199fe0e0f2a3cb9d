/*
 * Holds the answer to starting a measurement: the step fields active, url, method and date, a
 * progress value, and a long list of the user's stored health data as ints, with two strings for
 * when an event happened. Only url and progress have getters; every other field is set and kept
 * but not read back through this class.
 */
package hu.jalmetra.fiziomonitor.model;

/**
 * The answer to starting a measurement, with the user's last health data.
 */
public class NewMeasureResponse {

    /**
     * active, url and method repeat the step fields also found in StartMeasureResponse,
     * StateButtonResponse and Url.
     */
    private int active;
    private String url;
    private String method;
    private String date;
    /**
     * progress is the one number here that callers can read, and it stays 0 until setProgress
     * runs.
     */
    private int progress;
    /**
     * Body measures are ints, so any fractional value has to be rounded before it reaches the
     * setter.
     */
    private int weight;
    private int height;
    private int waist;
    private int hip;
    /**
     * These condition fields, from pregnant to panic, are plain ints with no range check in their
     * setters.
     */
    private int pregnant;
    private int metabolicSyndrome;
    private int diabetes1;
    private int diabetes2;
    private int highPressure;
    private int insomnia;
    private int asthma;
    private int allergy;
    private int panic;
    /**
     * stroke and heartAttack each have a separate String for when, which stays null until its own
     * setter runs.
     */
    private int stroke;
    private String strokeWhen;
    private int heartAttack;
    private String heartAttackWhen;
    /**
     * Smoking is held as three ints, each set on its own with no link between them.
     */
    private int smoke;
    private int smokeHowLong;
    private int smokeHowMuch;
    /**
     * energyDrink and drinkEnergyDrink are two distinct fields with separate setters; setting one
     * leaves the other unchanged.
     */
    private int energyDrink;
    private int drinkCoffee;
    private int drinkCoke;
    private int drinkEnergyDrink;
    private int drinkTea;
    private int drinkAlcohol;
    /**
     * alcoholContent is an int, so a fractional value cannot be stored.
     */
    private int alcoholContent;
    private int work;
    /**
     * The sport fields, like all others here, accept any int, negatives included.
     */
    private int sport;
    private int sportType;
    private int sportHowLong;
    private int sportHowOften;
    private int sportMin;

    public void setActive(int active) {
        this.active = active;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public void setHip(int hip) {
        this.hip = hip;
    }

    public void setPregnant(int pregnant) {
        this.pregnant = pregnant;
    }

    public void setMetabolicSyndrome(int metabolicSyndrome) {
        this.metabolicSyndrome = metabolicSyndrome;
    }

    public void setDiabetes1(int diabetes1) {
        this.diabetes1 = diabetes1;
    }

    public void setDiabetes2(int diabetes2) {
        this.diabetes2 = diabetes2;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setInsomnia(int insomnia) {
        this.insomnia = insomnia;
    }

    public void setAsthma(int asthma) {
        this.asthma = asthma;
    }

    public void setAllergy(int allergy) {
        this.allergy = allergy;
    }

    public void setPanic(int panic) {
        this.panic = panic;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public void setStrokeWhen(String strokeWhen) {
        this.strokeWhen = strokeWhen;
    }

    public void setHeartAttack(int heartAttack) {
        this.heartAttack = heartAttack;
    }

    public void setHeartAttackWhen(String heartAttackWhen) {
        this.heartAttackWhen = heartAttackWhen;
    }

    public void setSmoke(int smoke) {
        this.smoke = smoke;
    }

    public void setSmokeHowLong(int smokeHowLong) {
        this.smokeHowLong = smokeHowLong;
    }

    public void setSmokeHowMuch(int smokeHowMuch) {
        this.smokeHowMuch = smokeHowMuch;
    }

    public void setEnergyDrink(int energyDrink) {
        this.energyDrink = energyDrink;
    }

    public void setDrinkCoffee(int drinkCoffee) {
        this.drinkCoffee = drinkCoffee;
    }

    public void setDrinkCoke(int drinkCoke) {
        this.drinkCoke = drinkCoke;
    }

    public void setDrinkEnergyDrink(int drinkEnergyDrink) {
        this.drinkEnergyDrink = drinkEnergyDrink;
    }

    public void setDrinkTea(int drinkTea) {
        this.drinkTea = drinkTea;
    }

    public void setDrinkAlcohol(int drinkAlcohol) {
        this.drinkAlcohol = drinkAlcohol;
    }

    public void setAlcoholContent(int alcoholContent) {
        this.alcoholContent = alcoholContent;
    }

    public void setWork(int work) {
        this.work = work;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setSportHowLong(int sportHowLong) {
        this.sportHowLong = sportHowLong;
    }

    public void setSportHowOften(int sportHowOften) {
        this.sportHowOften = sportHowOften;
    }

    public void setSportMin(int sportMin) {
        this.sportMin = sportMin;
    }
}
