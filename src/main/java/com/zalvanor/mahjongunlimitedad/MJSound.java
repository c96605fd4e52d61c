/*
 * Plays game sound effects through an array of 25 MediaPlayer slots, each preloaded with one raw
 * resource. play maps an event name to a slot and starts it, or rewinds and restarts it if it is
 * already playing. Only TILE_DOWN rotates, through ten copies of the same sound in slots 4 to 13,
 * so quick repeats can overlap. The gain from setVolume is applied on every play, and release
 * resets, releases and clears every filled slot.
 */
package com.zalvanor.mahjongunlimitedad;

import android.media.MediaPlayer;

public class MJSound {
	/*
     * Channel 0 - TILE FLIES
	 * Channel 1 - NEW GAME
	 * Channel 2 - COUNT DOWN
	 * Channel 3 - WIN DING	
	 * Channel 4 - 13  TILE DOWN SOUND
	 * Channel 14  - TILE CLICK
	 * Channel 17  - BUTTON CLICK 
	 * Channel 20  - WRONG TILE
	 * Channel 24  - NO PAIRS LEFT
	 * */
	//Current Channel to play
	private int currentChannel = 0;
	
	/**
	 * Slots not filled by the constructor (15, 16, 18, 19 and 21 to 23) stay null.
	 */
	private static int maxChannel = 25;
	
	private static int downSoundStart = 4;
	private static int tcSoundStart = 14;	
	private static int bcSoundStart = 17;	
	private static int wtSoundStart = 20;
	
	/**
	 * ds_count marks ten TILE_DOWN slots starting at downSoundStart, which is slots 4 through 13.
	 */
	private static int ds_count = 10;
	private static int tc_count = 3;
	private static int bc_count = 3;
	private static int wt_count = 3;
	
    //MediaPlayers	
 	private MediaPlayer[] players = new MediaPlayer[maxChannel];
	
	private float gain = 1.0f;
	
	/**
	 * ds_it is the rotation cursor for TILE_DOWN.
	 */
	private int ds_it=0;
	private int tc_it=0;
	private int bc_it=0;
	private int wt_it=0;
	private int tf_it=0;
	
	/**
	 * Reads MainActivity.mainContext, so that context must be set before construction.
	 */
	public MJSound()
	{
		players[0] = MediaPlayer.create(MainActivity.mainContext, R.raw.wood036);		
		players[1] = MediaPlayer.create(MainActivity.mainContext, R.raw.flute3);
		players[2] = MediaPlayer.create(MainActivity.mainContext, R.raw.click18a);		
		players[3] = MediaPlayer.create(MainActivity.mainContext, R.raw.win);		
		
		players[4] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[5] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[6] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[7] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[8] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[9] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[10] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[11] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[12] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		players[13] = MediaPlayer.create(MainActivity.mainContext, R.raw.click7c);		
		
		//tileClick - start 14
		players[14] = MediaPlayer.create(MainActivity.mainContext, R.raw.click18c);
		
		players[17] = MediaPlayer.create(MainActivity.mainContext, R.raw.click21c);		
		
		//wrong tile
		players[20] = MediaPlayer.create(MainActivity.mainContext, R.raw.wood040);		
		
		//no pairs left
		players[24] = MediaPlayer.create(MainActivity.mainContext, R.raw.wrongp);
	}		
	
	/**
	 * A name that matches no branch leaves currentChannel at its previous value, so the last slot
	 * plays again; before any match that slot is 0.
	 */
	public void play(String eventType)
	{		  
		if (eventType.equals("TILE_CLICK"))				
			currentChannel = tcSoundStart;
		else if (eventType.equals("TILE_DOWN")) {			
			// The wrap is checked before use. Calls 1 to 10 use slots 4 to 13, ds_it reaches 10,
			// and the 11th call resets it and uses slot 4 again.
			if(ds_it >= ds_count) ds_it=0;
			currentChannel = downSoundStart+ds_it;
			ds_it++;
		}
		else if (eventType.equals("TILE_FLY"))						
			currentChannel = 0;		
		else if (eventType.equals("BUTTON_CLICK")) 
			currentChannel = bcSoundStart;
		else if (eventType.equals("NEW_GAME_SOUND")) 
        	currentChannel = 1;						
		else if (eventType.equals("WRONG_TILE")) 
			currentChannel = wtSoundStart;		
		else if (eventType.equals("COUNT_DOWN")) 
			currentChannel = 2;	
		else if (eventType.equals("WIN_SOUND")) 
			currentChannel = 3;
		else if (eventType.equals("NO_PAIR_SOUND")) 
			currentChannel = 24;
		
        // The gain is applied on each play, so a setVolume change takes effect with the next
        // sound.
        players[currentChannel].setVolume(gain, gain);	
         
        players[currentChannel].setLooping(false);
       
        // A call that arrives while the channel is playing rewinds it and plays the sound again
        // from the start.
        if (players[currentChannel].isPlaying()){
               players[currentChannel].pause();
               players[currentChannel].seekTo(0);
               players[currentChannel].start();
        }
        else {			
               players[currentChannel].start();
        }	
	}	
	
	/**
	 * Clamps the gain to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
	 */
	public void setVolume(float g)
	{
		this.gain = g;
		if(this.gain > 1.0f) this.gain = 1.0f;
		if(this.gain < 0.0f) this.gain = 0.0f;
	}
	
	/**
	 * Resets and then releases the given player; the matching entry in players is left as it is.
	 */
	protected void stopSound(MediaPlayer mp)
	{		
        if (mp != null){                
              mp.reset();
              mp.release();              
        }        
	}	
	
	/**
	 * Each slot is set to null after release, so a second call skips it.
	 */
	public void release() {
		MediaPlayer mp;
		for(int p=0;p<maxChannel;p++)
		{
			mp = players[p];
			if (mp != null){                
				  mp.reset();
				  mp.release();
				  players[p] = null;
			}
		}
	}	
	
}
