/*
 * Holds one person's health questionnaire answers as plain fields with getters and setters, and
 * the static create turns such a record into a Gson JsonObject for sending. Body measurements and
 * yes/no style flags are always written, while follow-up details are written only when the flag
 * they depend on has a qualifying value. The eight conditions are written only once they have been
 * set to a non-negative value. Values are copied as they stand: nothing is validated or converted.
 * The id, date and waistHipQuotient fields are carried on the object but create does not write
 * them.
 */
package hu.jalmetra.fiziomonitor.model;

import com.google.gson.JsonObject;

public class HealthCareDatas extends BaseModel {

    private int id;
    private String date;
    private int weight;
    private int height;
    private int waist;
    private int hip;
    private double waistHipQuotient;
    private int pregnant;

    /**
     * These eight conditions start at -1 rather than Java's default 0, so create can tell "never
     * answered" apart from an explicit 0. While the value is negative the key is left out of the
     * JSON. For example, a fresh record produces no "diabetesz_1" key, but after setDiabetes1(0)
     * it produces "diabetesz_1": 0.
     */
    private int metabolicSyndrome = -1;
    private int diabetes1 = -1;
    private int diabetes2 = -1;
    private int highPressure = -1;
    private int insomnia = -1;
    private int asthma = -1;
    private int allergy = -1;
    private int panic = -1;

    /**
     * These two flags default to 0, unlike the conditions above, so create always writes them.
     * Each paired When string is written only when its flag is exactly 1.
     */
    private int stroke;
    private String strokeWhen;
    private int heartAttack;
    private String heartAttackWhen;

    /**
     * The smoking duration and amount are written only when smoke is exactly 1. The alcohol
     * content depends on drinkAlcohol instead, and is written for any positive value.
     */
    private int smoke;
    private int smokeHowLong;
    private int smokeHowMuch;
    private int energyDrink;
    private int drinkCoffee;
    private int drinkCoke;
    private int drinkEnergyDrink;
    private int drinkTea;
    private int drinkAlcohol;
    private int alcoholContent;

    /**
     * sportType, sportHowLong, sportHowOften and sportMin are written only when sport is exactly
     * 1. Otherwise they stay out of the JSON whatever they hold.
     */
    private int work;
    private int sport;
    private int sportType;
    private int sportHowLong;
    private int sportHowOften;
    private int sportMin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWaist() {
        return waist;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public int getHip() {
        return hip;
    }

    public void setHip(int hip) {
        this.hip = hip;
    }

    public double getWaistHipQuotient() {
        return waistHipQuotient;
    }

    public void setWaistHipQuotient(double waistHipQuotient) {
        this.waistHipQuotient = waistHipQuotient;
    }

    public int getPregnant() {
        return pregnant;
    }

    public void setPregnant(int pregnant) {
        this.pregnant = pregnant;
    }

    public int getMetabolicSyndrome() {
        return metabolicSyndrome;
    }

    public void setMetabolicSyndrome(int metabolicSyndrome) {
        this.metabolicSyndrome = metabolicSyndrome;
    }

    public int getDiabetes1() {
        return diabetes1;
    }

    public void setDiabetes1(int diabetes1) {
        this.diabetes1 = diabetes1;
    }

    public int getDiabetes2() {
        return diabetes2;
    }

    public void setDiabetes2(int diabetes2) {
        this.diabetes2 = diabetes2;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getInsomnia() {
        return insomnia;
    }

    public void setInsomnia(int insomnia) {
        this.insomnia = insomnia;
    }

    public int getAsthma() {
        return asthma;
    }

    public void setAsthma(int asthma) {
        this.asthma = asthma;
    }

    public int getAllergy() {
        return allergy;
    }

    public void setAllergy(int allergy) {
        this.allergy = allergy;
    }

    public int getPanic() {
        return panic;
    }

    public void setPanic(int panic) {
        this.panic = panic;
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public String getStrokeWhen() {
        return strokeWhen;
    }

    public void setStrokeWhen(String strokeWhen) {
        this.strokeWhen = strokeWhen;
    }

    public int getHeartAttack() {
        return heartAttack;
    }

    public void setHeartAttack(int heartAttack) {
        this.heartAttack = heartAttack;
    }

    public String getHeartAttackWhen() {
        return heartAttackWhen;
    }

    public void setHeartAttackWhen(String heartAttackWhen) {
        this.heartAttackWhen = heartAttackWhen;
    }

    public int getSmoke() {
        return smoke;
    }

    public void setSmoke(int smoke) {
        this.smoke = smoke;
    }

    public int getSmokeHowLong() {
        return smokeHowLong;
    }

    public void setSmokeHowLong(int smokeHowLong) {
        this.smokeHowLong = smokeHowLong;
    }

    public int getSmokeHowMuch() {
        return smokeHowMuch;
    }

    public void setSmokeHowMuch(int smokeHowMuch) {
        this.smokeHowMuch = smokeHowMuch;
    }

    public int getEnergyDrink() {
        return energyDrink;
    }

    public void setEnergyDrink(int energyDrink) {
        this.energyDrink = energyDrink;
    }

    public int getDrinkCoffee() {
        return drinkCoffee;
    }

    public void setDrinkCoffee(int drinkCoffee) {
        this.drinkCoffee = drinkCoffee;
    }

    public int getDrinkCoke() {
        return drinkCoke;
    }

    public void setDrinkCoke(int drinkCoke) {
        this.drinkCoke = drinkCoke;
    }

    public int getDrinkEnergyDrink() {
        return drinkEnergyDrink;
    }

    public void setDrinkEnergyDrink(int drinkEnergyDrink) {
        this.drinkEnergyDrink = drinkEnergyDrink;
    }

    public int getDrinkTea() {
        return drinkTea;
    }

    public void setDrinkTea(int drinkTea) {
        this.drinkTea = drinkTea;
    }

    public int getDrinkAlcohol() {
        return drinkAlcohol;
    }

    public void setDrinkAlcohol(int drinkAlcohol) {
        this.drinkAlcohol = drinkAlcohol;
    }

    public int getAlcoholContent() {
        return alcoholContent;
    }

    public void setAlcoholContent(int alcoholContent) {
        this.alcoholContent = alcoholContent;
    }

    public int getWork() {
        return work;
    }

    public void setWork(int work) {
        this.work = work;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getSportHowLong() {
        return sportHowLong;
    }

    public void setSportHowLong(int sportHowLong) {
        this.sportHowLong = sportHowLong;
    }

    public int getSportHowOften() {
        return sportHowOften;
    }

    public void setSportHowOften(int sportHowOften) {
        this.sportHowOften = sportHowOften;
    }

    public int getSportMin() {
        return sportMin;
    }

    public void setSportMin(int sportMin) {
        this.sportMin = sportMin;
    }

    /**
     * Reads the record through a mix of direct field access and getters, and leaves it unchanged.
     * It builds and returns a new object on every call. A null argument throws a
     * NullPointerException at the first field read, before anything is built.
     */
    public static JsonObject create(HealthCareDatas healthCareEntity) {
        JsonObject object = new JsonObject();
        // These five keys are always present, so unset measurements go out as 0.
        object.addProperty("testsuly", healthCareEntity.weight);
        object.addProperty("testmagassag", healthCareEntity.height);
        object.addProperty("derekkorfogat", healthCareEntity.waist);
        object.addProperty("csipokorfogat", healthCareEntity.hip);
        object.addProperty("varandos", healthCareEntity.pregnant);

        // The test is >= 0, not == 1, so any non-negative answer is sent, including 0 and values
        // above 1. Only the -1 default, or another negative value, suppresses the key.
        if (healthCareEntity.getMetabolicSyndrome() >= 0) {
            object.addProperty("metabolikus_szindroma", healthCareEntity.metabolicSyndrome);
        }
        if (healthCareEntity.getDiabetes1() >= 0) {
            object.addProperty("diabetesz_1", healthCareEntity.diabetes1);
        }
        if (healthCareEntity.getDiabetes2() >= 0) {
            object.addProperty("diabetesz_2", healthCareEntity.diabetes2);
        }
        if (healthCareEntity.getHighPressure() >= 0) {
            object.addProperty("magas_vernyomas", healthCareEntity.highPressure);
        }
        if (healthCareEntity.getInsomnia() >= 0) {
            object.addProperty("alvaszavar", healthCareEntity.getInsomnia());
        }
        if (healthCareEntity.getAsthma() >= 0) {
            object.addProperty("asztma", healthCareEntity.getAsthma());
        }
        if (healthCareEntity.getAllergy() >= 0) {
            object.addProperty("allergia", healthCareEntity.getAllergy());
        }
        if (healthCareEntity.getPanic() >= 0) {
            object.addProperty("panikbetegseg", healthCareEntity.getPanic());
        }

        // The stroke flag itself is always sent. Only its "stroke_mikor" follow-up is conditional.
        object.addProperty("stroke", healthCareEntity.getStroke());
        if (healthCareEntity.getStroke() == 1) {
            object.addProperty("stroke_mikor", healthCareEntity.getStrokeWhen());
        }
        object.addProperty("infarktus", healthCareEntity.getHeartAttack());
        if (healthCareEntity.getHeartAttack() == 1) {
            object.addProperty("infarktus_mikor", healthCareEntity.getHeartAttackWhen());
        }

        object.addProperty("dohanyzik", healthCareEntity.getSmoke());
        // Any value other than exactly 1 drops both details. For example, smoke = 2 sends
        // "dohanyzik": 2 but no duration or amount.
        if (healthCareEntity.getSmoke() == 1) {
            object.addProperty("dohanyzik_hany_eve", healthCareEntity.getSmokeHowLong());
            object.addProperty("dohanyzik_mennyit", healthCareEntity.getSmokeHowMuch());
        }
        // Work and all six drink-related values are sent unconditionally. energyDrink and
        // drinkEnergyDrink are separate fields written under separate keys.
        object.addProperty("munkavegzes", healthCareEntity.getWork());
        object.addProperty("elenkito_ital", healthCareEntity.getEnergyDrink());
        object.addProperty("fogyaszt_kave", healthCareEntity.getDrinkCoffee());
        object.addProperty("fogyaszt_kola", healthCareEntity.getDrinkCoke());
        object.addProperty("fogyaszt_energiaital", healthCareEntity.getDrinkEnergyDrink());
        object.addProperty("fogyaszt_tea", healthCareEntity.getDrinkTea());
        object.addProperty("fogyaszt_alkoholt", healthCareEntity.getDrinkAlcohol());
        // Because this uses > 0 rather than == 1, drinkAlcohol = 3 still adds "alkohol_tartalom".
        // Zero or a negative value leaves it out.
        if (healthCareEntity.getDrinkAlcohol() > 0) {
            object.addProperty("alkohol_tartalom", healthCareEntity.getAlcoholContent());
        }

        object.addProperty("sportol", healthCareEntity.getSport());
        // All four sport details are added together, or none of them are.
        if (healthCareEntity.getSport() == 1) {
            object.addProperty("sportol_miota", healthCareEntity.getSportHowLong());
            object.addProperty("sportol_tipus", healthCareEntity.getSportType());
            object.addProperty("sportol_heti_alkalom", healthCareEntity.getSportHowOften());
            object.addProperty("sportol_alkalom_perc", healthCareEntity.getSportMin());
        }

        return object;
    }

}
