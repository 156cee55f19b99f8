package com.bralezo.mysermon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A class to hold all the sermon data. The sermon data includes: an integer ID
 * which is used to identify the sermon, the date, which is generated when the
 * sermon is created, the sermon title, Bible verse, memory verse, the
 * preacher, Event in which the sermon was preached, and the sermon notes.
 * 
 * The class has an overloaded constructor and has get and set methods
 * for all the data. It also implements the toString() method.
 */
public class Sermon {

	/**
	 * A change to constant order changes ordinals, and NewSermonFragment saves and restores the
	 * spinner by ordinal.
	 */
	enum Event {
		CHURCH_SERVICE("Church Service"),
		MID_WEEK_SERVICE("Mid Week Service"),
		VIGIL("Vigil"),
		SPECIAL_PROGRAMME("Special Programme"),
		CONVENTION("Convention"),
		PRAYER_MEETING("Prayer Meeting"),
		CONGRESS("Congress"),
		SHILOH("Shiloh"),
		DIGGING_DEEP("Digging Deep"),
		FAITH_CLINIC("Faith Clinic"),
		/**
		 * The persisted event is the display text from toString, so changing a label affects how
		 * stored rows are read back.
		 */
		HOLY_COMMUNION_ANNOITING_SERVICE("Holy Communion/Anointing Service");

		private String eventString;

		Event(String ev) {
			eventString = ev;
		}

		@Override
		public String toString() {
			return eventString;
		}
	};

	/**
	 * notesToString writes this after every note, so stored text always ends with it when there is
	 * at least one note.
	 */
	public static final String DELIMETER = "\r\n";
	public static final String REGEX = "\\"+DELIMETER;

	/**
	 * Array List to hold the details of the sermon Delimeter -> \r\n
	 */
	private List<String> notes;

	private int id;
	private String title;
	private String bibleVerse;
	private String memoryVerse;
	private String preacher;
	private Event event;
	private String dateString;

	/**
	 * a no param constructor initializes the fields with default values. NB:
	 * Call setters to set the values
	 */
	public Sermon(){
		// A new sermon starts at id -5 until setId gives it a row id.
		id = -5;
		notes = new ArrayList<String>();
		title = bibleVerse = memoryVerse = preacher = "";
		event = Event.CHURCH_SERVICE;
		
		// The creation time is stamped when the object is made; rows read from the database
		// overwrite it with setDateString.
		SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMM, yyyy HH:mm");
		dateString = sdf.format(new Date());
	}
	
	/**
	 * 
	 * @param title Title of the Sermon
	 * @param bibleVerse Bible verse for the sermon
	 * @param preacher Name of the preacher/speaker
	 */
	public Sermon(String title, String bibleVerse, String preacher){
		this();
		this.title = title;
		this.bibleVerse = bibleVerse;
		this.preacher = preacher;
	}
	
	public void setTitle(String _title){
		title = _title;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setBibleVerse(String _bibleVerse){
		bibleVerse = _bibleVerse;
	}
	
	public String getBibleVerse(){
		return bibleVerse;
	}
	
	public void setMemoryVerse(String _memoryVerse){
		memoryVerse = _memoryVerse;
	}
	
	public String getMemoryVerse(){
		return memoryVerse;
	}
	
	public void setPreacher(String _preacher){
		preacher = _preacher;
	}
	
	public String getPreacher(){
		return preacher;
	}
	
	/**
	 * Joins notes with a newline after each one, for display rather than storage.
	 */
	public String getSermonText() {
		StringBuilder sb = new StringBuilder();
		for (String note : notes) {
			sb.append(note);
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * 
	 * @return sermon notes as a single string using {@link #DELIMETER} as the delimeter
	 */
	public String notesToString(){
		StringBuilder sb = new StringBuilder();		
		for (String note : notes) {
			sb.append(note);
			// delimeter is appended after every note
			sb.append(DELIMETER);
		}
		return sb.toString();
	}
	
	/**
	 * 
	 * @param s string to insert into Arraylist field of this Sermon object
	 * @see {@link java.util.ArrayList}<String>
	 */
	public void stringToNote(String s){
		// split drops the trailing empty item left by the final delimiter, so "a\r\nb\r\n" gives
		// two notes; an empty string gives one empty note. Notes are appended, not replaced, and a
		// null argument throws.
		String[] arr = s.split(DELIMETER);
		for(String item:arr){
			notes.add(item);
		}
	}
	
	public void setEvent(Event ev){
		event = ev;
	}
	
	public Event getEvent(){
		return event;
	}
	
	public String getDateString(){
		return dateString;
	}
	
	public void setDateString(String dateString){
		this.dateString = dateString;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(title);
		sb.append("\t");
		sb.append(bibleVerse);
		sb.append("\t\t");
		sb.append(dateString);

		return sb.toString();
	}

	public void setId(int _id) {
		id = _id;
	}

	public int getId() {
		return id;
	}
	
	/**
	 * 
	 * @param _notes List of sermon notes
	 */
	public void setNotes(List<String> _notes){
		// Keeps the given list itself, not a copy, so the caller and this sermon share changes.
		notes = _notes;
	}
	
	/**
	 * 
	 * @return List of sermon notes
	 */
	public List<String> getNotes(){
		return notes;
	}

}
