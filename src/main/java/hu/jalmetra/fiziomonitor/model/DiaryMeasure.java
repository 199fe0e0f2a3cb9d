/*
 * Holds one diary entry as a mutable bean with many fields. They cover identifiers, start and end
 * day and hour strings, bed and rise entries, int flags for activities, sport types, stress and
 * complaints, personal details, and completed, saved and alarm state. Each value is read and
 * written only through its getter and setter, which store the argument unchanged with no checks or
 * conversion. The class has no base type and no serialization method of its own, so any mapping to
 * storage or JSON lives in code that calls these accessors.
 */
package hu.jalmetra.fiziomonitor.model;

public class DiaryMeasure {

	/**
	 * Integer row id, kept apart from the String measureId. Nothing here keeps the two in step or
	 * checks either for uniqueness.
	 */
	private int rowId;

	private String measureId;

	/**
	 * Days and hours are held as separate strings and never parsed, so their format is whatever
	 * the caller sets. Each is null on a new instance.
	 */
	private String startDay;

	private String startHour;

	private String endDay;

	private String endHour;

	/**
	 * This int flag is paired with a String time, and gettingOffTheBed is paired the same way. The
	 * class does not require the time to be set when the flag is, nor clears it when the flag is
	 * reset.
	 */
	private int goingToBed;

	private String goingToBedTime;

	private int gettingOffTheBed;

	private String gettingOffTheBedTime;

	/**
	 * The activity, intake and stress fields from here on are ints that start at 0 and accept any
	 * value, negatives included.
	 */
	private int rest;

	private int working;

	private int labouring;

	private int publicTransport;

	private int drivingCar;

	private int eating;

	private int alcohol;

	private int energyDrink;

	private int tranquilizer;

	private int otherActivity;

	/**
	 * sport and the sport fields that follow are stored independently. Nothing derives sport from
	 * them or the reverse, so a caller needing them to agree must set both.
	 */
	private int sport;

	private int sportWalking;

	private int sportRunning;

	private int sportBiking;

	private int sportAerobic;

	private int sportWeight;

	private int sportOther;

	private int commonStress;

	private int worry;

	/**
	 * afraid and afraidLevel, like anger and angerLevel, are separate ints with no enforced link
	 * or range. A level can be non-zero while its flag is 0.
	 */
	private int afraid;

	private int afraidLevel;

	private int anger;

	private int angerLevel;

	private int psychicExhaustion;

	private int shock;

	/**
	 * noStress is stored on its own. Setting it does not clear the other stress fields, nor do
	 * they clear it.
	 */
	private int noStress;

	private int medicalComplaint;

	private int physicalExhaustion;

	private int indisposition;

	private int dizziness;

	private int headache;

	private int stomachComplaint;

	/**
	 * Spelled heartbeat with a lower-case b, unlike ANSMeasure.heartBeat, so the accessors are
	 * getHeartbeat and setHeartbeat. Mixing the two spellings will not compile.
	 */
	private int heartbeat;

	private int flu;

	private int heat;

	private int suffer;

	private int medicalIntervention;

	private int menstruationProblem;

	private int otherComplaint;

	/**
	 * Personal details held as plain strings, null until set. dateOfBirth is neither parsed nor
	 * validated.
	 */
	private String name;

	private String dateOfBirth;

	/**
	 * Both flags start false on a new instance and are independent. saved may be true while
	 * completed is false, and the reverse.
	 */
	private boolean completed;

	private boolean saved;

	/**
	 * A long that is 0 on a new instance. The class stores whatever setAlarm receives and gives it
	 * no unit.
	 */
	private long alarm;

	/**
	 * Separate int from alarm. Neither setter updates the other, so callers must set both when
	 * they need them to match.
	 */
	private int alarmPosition;

	public int getRowId() {
		return rowId;
	}

	/**
	 * Like every setter in this class, it overwrites the field with no validation and returns
	 * nothing.
	 */
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getMeasureId() {
		return measureId;
	}

	public void setMeasureId(String measureId) {
		this.measureId = measureId;
	}

	public String getStartDay() {
		return startDay;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public String getEndHour() {
		return endHour;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}

	public int getGoingToBed() {
		return goingToBed;
	}

	public void setGoingToBed(int goingToBed) {
		this.goingToBed = goingToBed;
	}

	public String getGoingToBedTime() {
		return goingToBedTime;
	}

	public void setGoingToBedTime(String goingToBedTime) {
		this.goingToBedTime = goingToBedTime;
	}

	public int getGettingOffTheBed() {
		return gettingOffTheBed;
	}

	public void setGettingOffTheBed(int gettingOffTheBed) {
		this.gettingOffTheBed = gettingOffTheBed;
	}

	public String getGettingOffTheBedTime() {
		return gettingOffTheBedTime;
	}

	public void setGettingOffTheBedTime(String gettingOffTheBedTime) {
		this.gettingOffTheBedTime = gettingOffTheBedTime;
	}

	public int getRest() {
		return rest;
	}

	public void setRest(int rest) {
		this.rest = rest;
	}

	public int getWorking() {
		return working;
	}

	/**
	 * working and labouring are separate flags, and setting one does not affect the other.
	 */
	public void setWorking(int working) {
		this.working = working;
	}

	public int getLabouring() {
		return labouring;
	}

	public void setLabouring(int labouring) {
		this.labouring = labouring;
	}

	public int getPublicTransport() {
		return publicTransport;
	}

	public void setPublicTransport(int publicTransport) {
		this.publicTransport = publicTransport;
	}

	public int getDrivingCar() {
		return drivingCar;
	}

	public void setDrivingCar(int drivingCar) {
		this.drivingCar = drivingCar;
	}

	public int getEating() {
		return eating;
	}

	public void setEating(int eating) {
		this.eating = eating;
	}

	public int getAlcohol() {
		return alcohol;
	}

	public void setAlcohol(int alcohol) {
		this.alcohol = alcohol;
	}

	public int getEnergyDrink() {
		return energyDrink;
	}

	public void setEnergyDrink(int energyDrink) {
		this.energyDrink = energyDrink;
	}

	public int getTranquilizer() {
		return tranquilizer;
	}

	public void setTranquilizer(int tranquilizer) {
		this.tranquilizer = tranquilizer;
	}

	public int getOtherActivity() {
		return otherActivity;
	}

	public void setOtherActivity(int otherActivity) {
		this.otherActivity = otherActivity;
	}

	public int getSport() {
		return sport;
	}

	public void setSport(int sport) {
		this.sport = sport;
	}

	public int getSportWalking() {
		return sportWalking;
	}

	public void setSportWalking(int sportWalking) {
		this.sportWalking = sportWalking;
	}

	public int getSportRunning() {
		return sportRunning;
	}

	public void setSportRunning(int sportRunning) {
		this.sportRunning = sportRunning;
	}

	public int getSportBiking() {
		return sportBiking;
	}

	public void setSportBiking(int sportBiking) {
		this.sportBiking = sportBiking;
	}

	public int getSportAerobic() {
		return sportAerobic;
	}

	public void setSportAerobic(int sportAerobic) {
		this.sportAerobic = sportAerobic;
	}

	public int getSportWeight() {
		return sportWeight;
	}

	public void setSportWeight(int sportWeight) {
		this.sportWeight = sportWeight;
	}

	public int getSportOther() {
		return sportOther;
	}

	public void setSportOther(int sportOther) {
		this.sportOther = sportOther;
	}

	public int getCommonStress() {
		return commonStress;
	}

	public void setCommonStress(int commonStress) {
		this.commonStress = commonStress;
	}

	public int getWorry() {
		return worry;
	}

	public void setWorry(int worry) {
		this.worry = worry;
	}

	public int getAfraid() {
		return afraid;
	}

	public void setAfraid(int afraid) {
		this.afraid = afraid;
	}

	public int getAfraidLevel() {
		return afraidLevel;
	}

	public void setAfraidLevel(int afraidLevel) {
		this.afraidLevel = afraidLevel;
	}

	public int getAnger() {
		return anger;
	}

	public void setAnger(int anger) {
		this.anger = anger;
	}

	public int getAngerLevel() {
		return angerLevel;
	}

	public void setAngerLevel(int angerLevel) {
		this.angerLevel = angerLevel;
	}

	public int getPsychicExhaustion() {
		return psychicExhaustion;
	}

	public void setPsychicExhaustion(int psychicExhaustion) {
		this.psychicExhaustion = psychicExhaustion;
	}

	public int getShock() {
		return shock;
	}

	public void setShock(int shock) {
		this.shock = shock;
	}

	public int getNoStress() {
		return noStress;
	}

	public void setNoStress(int noStress) {
		this.noStress = noStress;
	}

	public int getMedicalComplaint() {
		return medicalComplaint;
	}

	public void setMedicalComplaint(int medicalComplaint) {
		this.medicalComplaint = medicalComplaint;
	}

	public int getPhysicalExhaustion() {
		return physicalExhaustion;
	}

	public void setPhysicalExhaustion(int physicalExhaustion) {
		this.physicalExhaustion = physicalExhaustion;
	}

	public int getIndisposition() {
		return indisposition;
	}

	public void setIndisposition(int indisposition) {
		this.indisposition = indisposition;
	}

	public int getDizziness() {
		return dizziness;
	}

	public void setDizziness(int dizziness) {
		this.dizziness = dizziness;
	}

	public int getHeadache() {
		return headache;
	}

	public void setHeadache(int headache) {
		this.headache = headache;
	}

	public int getStomachComplaint() {
		return stomachComplaint;
	}

	public void setStomachComplaint(int stomachComplaint) {
		this.stomachComplaint = stomachComplaint;
	}

	public int getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public int getFlu() {
		return flu;
	}

	public void setFlu(int flu) {
		this.flu = flu;
	}

	public int getHeat() {
		return heat;
	}

	public void setHeat(int heat) {
		this.heat = heat;
	}

	public int getSuffer() {
		return suffer;
	}

	public void setSuffer(int suffer) {
		this.suffer = suffer;
	}

	public int getMedicalIntervention() {
		return medicalIntervention;
	}

	public void setMedicalIntervention(int medicalIntervention) {
		this.medicalIntervention = medicalIntervention;
	}

	public int getMenstruationProblem() {
		return menstruationProblem;
	}

	public void setMenstruationProblem(int menstruationProblem) {
		this.menstruationProblem = menstruationProblem;
	}

	public int getOtherComplaint() {
		return otherComplaint;
	}

	public void setOtherComplaint(int otherComplaint) {
		this.otherComplaint = otherComplaint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		// Only this setter changes completed; no other method here reads or writes it.
		this.completed = completed;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public long getAlarm() {
		return alarm;
	}

	public void setAlarm(long alarm) {
		this.alarm = alarm;
	}

	public int getAlarmPosition() {
		return alarmPosition;
	}

	public void setAlarmPosition(int alarmPosition) {
		// Stores the argument as given. Unlike ANSMeasure, nothing in this class copies these
		// values elsewhere.
		this.alarmPosition = alarmPosition;
	}

}
