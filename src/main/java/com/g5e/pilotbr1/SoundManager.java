/*
 * Loads and plays short sound effects through one SoundPool, reading files via ExpansionHelper.
 * init scans the expansion file list for localized voice files, preloads the allTimeSounds set and
 * registers a load-complete listener. playSound(String) looks a name up in mSounds; if it is
 * absent, an asynchronous load starts and the sound plays once SoundPool reports it loaded.
 * startLevel unloads every sound outside allTimeSounds when the level number changes, so level
 * sounds reload lazily on next use. Stream ids from play are kept in mStreams so that volume,
 * pause, resume and stop reach them.
 */
package com.g5e.pilotbr1;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SoundManager {
	
	private final boolean NOT_USE_SOUND = false; 
	
	/**
	 * Set by the constructor and read by loadSound to pick the say_<locale> folder; being static,
	 * all instances share the latest value.
	 */
	public static String currentLocale; 
	/**
	 * Key and value are both a sample id; loadSound adds entries and the load-complete listener in
	 * init removes and plays them.
	 */
	private static Map<Integer, Integer> playAfterLoads = new HashMap<Integer, Integer>() ;
	
	private static final String soundPath = "sounds/";
	private static final Set<String> langSoundsDirs = new HashSet<String>();
	/**
	 * Records names only, not which locales hold them, so loadSound falls back to say_en when the
	 * current locale has no folder.
	 */
	private static final Set<String> langSounds = new HashSet<String>();
	/**
	 * Loaded by init and skipped by loadLevelSound, so these stay in the pool across level
	 * changes.
	 */
	private static final HashSet<String> allTimeSounds = new HashSet<String>(Arrays.asList(
			"akolnnn", "asefclc", "asefnnn", "akolhit",
			"apipe2", "apipe5", "apipe5a",
			"asefhit", "aseftrb",
			"astep1", "astep2", "awalk", 
			"click",  "click11",
			"bell16"
           ));
	
	private static  final Map<Integer, String> levelToSound = new HashMap<Integer, String>();
	
	static {
		levelToSound.put(1, "b");
		levelToSound.put(2, "c");
		levelToSound.put(3, "f");
		levelToSound.put(4, "g");
		levelToSound.put(5, "k");
		levelToSound.put(6, "l");
		levelToSound.put(61, "o");
		
		levelToSound.put(7, "e");
		levelToSound.put(8, "d");
		levelToSound.put(9, "j");
		
		levelToSound.put(10, "n");
		levelToSound.put(11, "p");
		levelToSound.put(12, "h");
		levelToSound.put(13, "m");
		levelToSound.put(14, "i");
		levelToSound.put(15, "x");
	}
	
	/**
	 * -1 means no level yet, so the first startLevel with any other number runs the unload pass.
	 */
	public static int currentSoundLevel = -1;
	
	static final int SOUNDS_NUM = 30;
	
    SoundPool mSoundPool;
    float mMusicVolume,mSoundVolume;

    class SoundInfo {
        int mID;
        String fullName;
        String shortName;
        SoundInfo(int id, String full, String shortN) {
            mID = id;
            fullName = full;
            shortName = shortN;
        }
    }
    
    /**
     * Keyed by the name passed to loadSound; an entry exists as soon as loading is requested,
     * before SoundPool finishes decoding.
     */
    Map<String,SoundInfo> mSounds = Collections.synchronizedMap(new HashMap<String,SoundInfo>());
    final Set<Integer> mStreams = Collections.synchronizedSet(new HashSet<Integer>());

    public SoundManager() {
        mSoundPool = new SoundPool(SOUNDS_NUM,AudioManager.STREAM_MUSIC,0);
        mMusicVolume = 1.0f;
        mSoundVolume = 1.0f;
        currentLocale = Utils.getDefaultLocale();
    }
    
    public void init() {
    	
    	// localized voice files live in "sounds/say_<locale>/<name>.ogg"
    	for (String fullName : ExpansionHelper.getExpansionFiles()) {
    		if (fullName.startsWith(soundPath+"say_") && fullName.endsWith(".ogg")) {
    			// Drops the 11-character "sounds/say_" prefix: "sounds/say_ru/hello.ogg" becomes
    			// "ru/hello.ogg", giving dir "ru" and name "hello".
    			fullName = fullName.substring(11);
    			int ind = fullName.indexOf("/");
    			String snd = fullName.substring(ind+1, fullName.length()-4);
    			langSounds.add(snd); 
    			String dir = fullName.substring(0, ind);
    			langSoundsDirs.add(dir); 
    		}
    	}
      	
    	for (String snd : allTimeSounds) {
    		loadSound(snd, false);
    	}
    	
  		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool sp, int sampleId, int status) {
				
				final Integer streamId = playAfterLoads.get(sampleId);
				
				if (streamId != null) {
					playAfterLoads.remove(sampleId);
					// The value is a sample id, so this goes to the private playSound(int)
					// overload.
					playSound(streamId);
				}
				
			}
    	});
    }
    
    public void reloadSound(String name) {
    	int oldId = getSound(name, false);
    	// For an unknown name getSound starts a fresh load and returns -1, so only sounds already
    	// loaded are reloaded here.
    	if (oldId > 0) {
    		Utils.trace("reloadSound: "+name+", "+oldId);
    		mSoundPool.unload(oldId);
    		loadSound(name, false);
			Utils.trace("new id="+getSound(name, false));
    	}
    } 
    
    public void startLevel(int id) {
    	Utils.trace("startLevel: "+id+", current: "+mSounds.size());
    	Utils.traceFreeMemory();
    	try {
    		loadLevelSound(id);
    	} catch (Exception e) {
    		Utils.error("startLevel failed", e);
    	}
    }
    
    /**
     * Only unloads; level sounds are loaded again by the next playSound that asks for them.
     */
    private void loadLevelSound( int newLevelNumber) {
    	
    	if (SoundManager.currentSoundLevel == newLevelNumber ) {
    		return;
    	}
    	
    	// unload everything except the sounds kept for the whole game
    	Map<String,SoundInfo> mSoundsLocal  = new HashMap<String, SoundManager.SoundInfo>();
    	// Entries are copied out first so mSounds is not modified while its entry set is iterated.
    	for (Map.Entry<String, SoundInfo> si : mSounds.entrySet()) {
    		if (!allTimeSounds.contains(si.getValue().shortName)) {
    			mSoundsLocal.put(si.getKey(), si.getValue());
    		}
    	}
    	
      	for (Map.Entry<String, SoundInfo> si : mSoundsLocal.entrySet()) {
			mSoundPool.unload(si.getValue().mID);
			mSounds.remove(si.getKey());
		}
      	
      	SoundManager.currentSoundLevel = newLevelNumber;
      	
      	Utils.trace("End startLevel, now: "+mSounds.size());
    }
    
    private static String getSupportedSoundLocale() {
		String res=SoundManager.currentLocale;
		if (langSoundsDirs.contains(res)) {
			return res;
		} else {
			res = "en";
		}
		
    	return res;
    }
    
    /**
     * "click" resolves to "sounds/click.ogg", a name in langSounds to
     * "sounds/say_<locale>/<name>.ogg"; a name ending in .ogg is used as the path itself. The map
     * key stays the requested name.
     */
    void loadSound(String name, boolean playAfterLoad) {
    	try {
    		String fileName;
    		if (!name.endsWith(".ogg")) {
	    		fileName = soundPath+name+".ogg";
	    		
	      		if (langSounds.contains(name)) {
	      			if (langSoundsDirs.contains(SoundManager.currentLocale)) {
	    				fileName = soundPath+"say_"+SoundManager.currentLocale+"/"+name+".ogg"; 
	      			} else {
	      				fileName = soundPath+"say_en/"+name+".ogg";
	      			}
	    		}
    		} else {
    			fileName = name;
    		}
    		
    		// a .wav variant takes precedence over the .ogg one
    		String wavFile = fileName.replace(".ogg",".wav");
    		if (ExpansionHelper.containFile(wavFile)) {
    			fileName = wavFile;
    		}    		
    		
    		AssetFileDescriptor descriptor = ExpansionHelper.getAssetFileDescriptor(fileName);
    		// Nothing is stored on failure, so getSound retries the load on every later request
    		// for this name.
    		if (descriptor == null)
    		{
    			Utils.error("descriptor is null for: " + name);
    			return;
    		}

    		int soundID = mSoundPool.load(descriptor, 1);
    		descriptor.close();
    		
    		mSounds.put( name, new SoundInfo(soundID,fileName, name));
    		if (playAfterLoad) {
    			playAfterLoads.put(soundID, soundID);
    		}
    	} catch (Exception e) {
    		Utils.error("Failed loadSound: " + name, e);
    	}
    }

    /**
     * Returns -1 while a sound is not yet loaded; playSound ignores -1, and with playAfterLoad
     * true the listener plays it once loading completes.
     */
    private int getSound(String name, boolean playAfterLoad) {
        SoundInfo si = mSounds.get(name);
        if (si != null)
            return si.mID;
        Utils.error("Start load sound: " + name);
        loadSound(name, playAfterLoad);
        return -1;
    }

    private void playSound(int iID) {
    	if (iID == -1) {
    		return;
    	}
    	float volume = mSoundVolume;
    	// Equal left and right volume, priority 1, no loop, normal rate; a 0 result means play
    	// failed and is not recorded.
    	int id = mSoundPool.play(iID, volume, volume, 1, 0, 1.0f);
    	synchronized( mStreams)
    	{
    		if (id != 0 && !mStreams.contains(id))
    			mStreams.add(id);
    	}
    }

    public void playSound( String filePath) {
		playSound(getSound(filePath, true));  	
    }

	/**
	 * Also applies the volume to ids of streams that have already ended, since mStreams shrinks
	 * only in stopSounds.
	 */
	public void setSoundVolume( float vol) {
		mSoundVolume = vol;
        synchronized( mStreams)
        {
        	for ( int id : mStreams)
        	{
        		mSoundPool.setVolume(id, vol, vol);
        	}
        }
	}
	
	void pauseSounds() {
        synchronized( mStreams)
        {
            Utils.trace("MusicPlayer.pauseSounds(): "+mStreams.size());
            for (int id : mStreams)
        	{
        		mSoundPool.pause(id);
        	}
        }
	}

	void resumeSounds() {
		synchronized( mStreams)
        {
            Utils.trace("MusicPlayer.resumeSounds()");
        	for (int id : mStreams)
        	{
        		mSoundPool.resume(id);
        	}
        }
	}

	void stopSounds() {
        Utils.trace("MusicPlayer.stopSounds()");
        synchronized( mStreams)
        {
        	for (int id : mStreams)
        	{
        		mSoundPool.stop(id);
        	}
        	mStreams.clear();
        }
	}
}
