/*
 * Plays game sounds on a background worker thread, so a calling thread only stores a request. Each
 * sound id combines a type bit (tone, MIDI or WAV) with an index into FileList or ToneList.
 * PlaySound, StopSound and ReplaySound store one request under SyncObject and wake the worker in
 * run, which hands it to PlayThisSound and the type-specific methods. Each channel owns one
 * Player, plus a ToneControl for tones, kept between requests and rebuilt when the type or id
 * changes. Create must run first, since requests made while SyncObject is null are dropped, and
 * Destroy ends the worker, which then releases every player.
 */
package welmenex.madmaze;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;

public final class SoundPlayer implements Runnable
{
  /**
   * Type bits of a sound id, with the low bits as the index. For example, SOUND_PUSH is 0x80|7,
   * and clearing 0x80 gives 7, which selects push.wav in FileList.
   */
  private static final int TONETYPEMASK   = 0x20;
  private static final int MIDITYPEMASK   = 0x40;
  private static final int WAVETYPEMASK   = 0x80;

  public  static final int SOUND_TITLE    = MIDITYPEMASK |  0;
  public  static final int SOUND_OVER     = MIDITYPEMASK |  1;
  public  static final int SOUND_FINAL    = MIDITYPEMASK |  2;

  public  static final int SOUND_DEATH    = WAVETYPEMASK |  3;
  public  static final int SOUND_BEAM     = WAVETYPEMASK |  4;
  public  static final int SOUND_PHASER   = WAVETYPEMASK |  5;
  public  static final int SOUND_REWARD   = WAVETYPEMASK |  6;
  public  static final int SOUND_PUSH     = WAVETYPEMASK |  7;

  public  static final int SOUND_FEEDBACK   = TONETYPEMASK |  8;
  public  static final int SOUND_DIAMOND    = TONETYPEMASK |  9;
  public  static final int SOUND_GOTIT      = TONETYPEMASK | 10;
  public  static final int SOUND_POINTUP    = TONETYPEMASK | 11;
  public  static final int SOUND_GRAB       = TONETYPEMASK | 12;

  /**
   * Lock and wait/notify monitor shared with the worker. It exists only while run is active, and
   * each request method does nothing while it is null.
   */
  private Object            SyncObject     = null;
  private boolean           GameDestroyed  = false;
  /**
   * The single pending request: a sound id, or -1 for stop, and its channel. A newer request
   * replaces one the worker has not read yet.
   */
  private int               PlaySndIdx     = -1;
  private int               PlayChannel    = -1;
  /**
   * Last sound id per channel, or -1 for none. ReplaySound uses it, and so does the decision
   * whether a channel's player can be reused.
   */
  private int[]             OldPlayingSndIdx;

  private String            AudioPath;

  private Thread            WorkerThread   = null;
  /**
   * Set by run once SyncObject exists, and polled by Create.
   */
  private boolean           WorkerThreadReady = false;

  public  final static int MaxPlayerInst  = 2;

  /**
   * Tone sequences in the ToneControl byte format, handed unchanged to setSequence.
   */
  private final static byte FeedbackTune[]   = {ToneControl.VERSION,1,ToneControl.BLOCK_START,0,40,1,95,1,50 ,2,
                                                ToneControl.BLOCK_END,0,ToneControl.PLAY_BLOCK,0};
  private final static byte DiamondTune[]    = {ToneControl.VERSION,1,ToneControl.BLOCK_START,0,94,1,95,1,96 ,1,
                                                ToneControl.BLOCK_END,0,ToneControl.PLAY_BLOCK,0};
  private final static byte GotItTune[]      = {ToneControl.VERSION,1,ToneControl.BLOCK_START,0,83,2,84,2,85 ,2,
                                                ToneControl.BLOCK_END,0,ToneControl.PLAY_BLOCK,0};
  private final static byte PointsUpTune[]   = {ToneControl.VERSION,1,ToneControl.BLOCK_START,0,64,3,76,3,84 ,6,
                                                ToneControl.BLOCK_END,0,ToneControl.PLAY_BLOCK,0};
  private final static byte GrabTune[]       = {ToneControl.VERSION,1,ToneControl.BLOCK_START,0,85,4,90,2,94 ,2  ,98,2,102,4,
                                                ToneControl.BLOCK_END,0,ToneControl.BLOCK_START,0,85,2,90,1,94,1,98 ,1 ,102,2,
                                                ToneControl.BLOCK_END,0,ToneControl.PLAY_BLOCK,0};

  private final static String FileList[]     = {
                                                 "zippel.mid","zealot.mid"      ,"roy.mid"
                                                ,"death.wav","beam.wav","phaser.wav","liveup.wav","push.wav"
                                               };
  /**
   * Tone ids continue the same numbering, so slots 0 to 7 are null and the tunes sit at 8 to 12.
   */
  private final static byte[] ToneList[]     = {
                                                null,null,null
                                               ,null,null,null,null,null
                                               ,FeedbackTune,DiamondTune,GotItTune
                                               ,PointsUpTune,GrabTune
                                               };

  /**
   * One Player and ToneControl per channel. The ToneControl is non-null only for a channel built
   * as a tone player.
   */
  private Player            SoundPlayer[]=null;
  private ToneControl       SoundControl[]=null;
  /**
   * Channel the current request works on. PlayThisSound sets it, and the Play*Sound methods and
   * run read it afterwards.
   */
  private int               SoundCurrent=0;

  public SoundPlayer(final String SoundRootPath)
  {
    AudioPath = SoundRootPath;
    SoundPlayer = new Player[MaxPlayerInst];
    SoundControl = new ToneControl[MaxPlayerInst];
    // Every channel starts with no remembered sound, so ReplaySound does nothing until a sound has
    // played or SetSound was called.
    OldPlayingSndIdx = new int[MaxPlayerInst];
    for (int i = 0;i <MaxPlayerInst;i++)
      OldPlayingSndIdx[i] = -1;
  }

  /**
   * Queues a stop request for one channel, and the worker then closes that channel's player.
   */
  public final void StopSound(final int SoundChannel)
  {
    if (SyncObject !=null)
    {
      synchronized(SyncObject)
      {
        PlaySndIdx  = -1;
        PlayChannel = SoundChannel;
        SyncObject.notify();
      }
    }
  }

  /**
   * Sets a channel's remembered sound without playing it. A later ReplaySound plays that sound,
   * and a MIDI or WAV PlaySound with the same id reuses the channel's existing player instead of
   * reloading.
   */
  public final void SetSound(final int SoundIdx,final int SoundChannel)
  {
    OldPlayingSndIdx[SoundChannel] = SoundIdx;
  }

  public final void PlaySound(final int SoundIdx,final int SoundChannel)
  {
    if (SyncObject !=null)
    {
      synchronized(SyncObject)
      {
        PlaySndIdx  = SoundIdx;
        PlayChannel = SoundChannel;
        SyncObject.notify();
      }
    }
  }

  /**
   * A stop request does not clear the remembered sound, so a sound stopped with StopSound can
   * still be replayed.
   */
  public final void ReplaySound(final int SoundChannel)
  {
    if (OldPlayingSndIdx[SoundChannel] !=-1
    &&  SyncObject !=null)
    {
      synchronized(SyncObject)
      {
        PlaySndIdx  = OldPlayingSndIdx[SoundChannel];
        PlayChannel = SoundChannel;
        SyncObject.notify();
      }
    }
  }

  public void run()
  {
    // SyncObject is created here, so requests are accepted only once the worker is running.
    if (SyncObject ==null)
      SyncObject = new Object();

    WorkerThreadReady = true;
    // The flag is checked again after each wake-up, so the notify from Destroy ends the loop
    // instead of playing the stored request.
    for (;!GameDestroyed;)
    {
      try
      {
        synchronized(SyncObject)
        {
          SyncObject.wait();
        }
      }catch (InterruptedException ie) {}

      if (GameDestroyed)
        break;

      // The id and channel are read together under the lock, so both come from one request.
      final int sndidx, sndchn;
      synchronized(SyncObject)
      {
        sndidx = PlaySndIdx;
        sndchn = PlayChannel;
      }
      PlayThisSound(sndidx,sndchn,false);
      // Records what was played under SoundCurrent, which PlayThisSound may have mapped from an
      // out-of-range channel to 0. Stop requests leave the remembered sound unchanged.
      if (sndidx !=-1
      &&  SoundCurrent >=0
      &&  SoundCurrent <OldPlayingSndIdx.length)
        OldPlayingSndIdx[SoundCurrent] = sndidx;
    }

    // On exit every channel's player is released and SyncObject is cleared, so later requests are
    // dropped.
    for (int i=0;i <MaxPlayerInst;i++)
    {
      if (SoundPlayer[i] !=null)
      {
        SoundPlayer[i].deallocate();
        SoundPlayer[i].close();
      }
      SoundPlayer[i]  = null;
      SoundControl[i] = null;
    }
    SyncObject = null;
  }

  /**
   * Runs on the worker thread. A channel at or above MaxPlayerInst falls back to channel 0. Id -1
   * stops and releases that channel's player, and other ids are dispatched by their type bit,
   * tones first. An id with no type bit does nothing, and PrefetchOnly prepares a player without
   * starting it.
   */
  void PlayThisSound(int PlayingSndIdx,int SoundChannel,boolean PrefetchOnly)
  {
    SoundCurrent = SoundChannel;
    if (SoundCurrent >=MaxPlayerInst)
      SoundCurrent = 0;

    if (PlayingSndIdx ==-1)
    {
      if (SoundPlayer[SoundCurrent] !=null)
      {
        try
        {
          SoundPlayer[SoundCurrent].stop();
        }catch (MediaException emedia) {}
        SoundPlayer[SoundCurrent].deallocate();
        SoundPlayer[SoundCurrent].close();
      }
      SoundPlayer[SoundCurrent]  = null;
      SoundControl[SoundCurrent] = null;
      SoundCurrent = 0;
      return;
    }

    if ((PlayingSndIdx  &TONETYPEMASK) !=0)
      PlayToneSound(PlayingSndIdx,PrefetchOnly);
    else
    if ((PlayingSndIdx  &WAVETYPEMASK) !=0)
      PlayWaveSound(PlayingSndIdx,PrefetchOnly);
    else
    if ((PlayingSndIdx  &MIDITYPEMASK) !=0)
      PlayMidiSound(PlayingSndIdx,PrefetchOnly);
  }

  /**
   * Only the first call starts a thread, then waits at most about 100 ms in 10 ms steps for it to
   * report ready. The result is true once a thread exists, even if it is not ready yet, and later
   * calls only clear GameDestroyed.
   */
  public boolean Create()
  {
    GameDestroyed = false;
    if (WorkerThread ==null)
    {
      WorkerThread = new Thread(this);
      WorkerThread.start();
      for (int i=0;i <10;i++)
      {
        try
        {
          Thread.sleep(10);
        }catch (InterruptedException ie) {break;}
        if (WorkerThreadReady)
          break;
      }
    }
    return WorkerThread !=null;
  }

  /**
   * Sets the end flag and wakes the worker, which then leaves its loop and releases all players.
   */
  public void Destroy()
  {
    GameDestroyed = true;
    if (SyncObject !=null)
    {
      synchronized (SyncObject)
      {
        SyncObject.notify();
        try
        {
          Thread.sleep(125);
        }catch (InterruptedException ie) {}
      }
    }
  }

  /**
   * A player that last held this same id is kept and started again without reloading. Otherwise
   * the old player of any type is stopped and closed, and the MIDI resource is loaded into a new
   * realized player. Load errors leave the channel without a player, so nothing plays.
   */
  private final void PlayMidiSound(int PlayingSndIdx,boolean PrefetchOnly)
  {
    final int MidiIdx = PlayingSndIdx &~MIDITYPEMASK;

    try
    {
      if (PlayingSndIdx !=OldPlayingSndIdx[SoundCurrent]
      &&  SoundPlayer[SoundCurrent] !=null)
      {
        SoundPlayer[SoundCurrent].stop();
        SoundControl[SoundCurrent] = null;
        SoundPlayer[SoundCurrent].deallocate();
        SoundPlayer[SoundCurrent].close();
        SoundPlayer[SoundCurrent]   = null;
      }
    }catch (MediaException emedia) {}

    if (SoundPlayer[SoundCurrent] ==null)
    {
      try
      {
        // AudioPath is prefixed as is, so it must end with whatever separator the resource names
        // need.
        final InputStream IStream = getClass().getResourceAsStream(AudioPath +FileList[MidiIdx]);
        SoundPlayer[SoundCurrent] = Manager.createPlayer(IStream,"audio/midi");
        SoundPlayer[SoundCurrent].realize();
      }catch (IOException  eio){
      }catch (MediaException emedia)
      {
      }
    }

    try
    {
      // With PrefetchOnly the player is only created and realized. A player that could not be
      // created stays null and is tried again by the next request.
      if (!PrefetchOnly && SoundPlayer[SoundCurrent] !=null)
        SoundPlayer[SoundCurrent].start();
    }catch (MediaException emedia) {}
  }

  /**
   * Same steps as PlayMidiSound, using the WAV file and content type.
   */
  private final void PlayWaveSound(int PlayingSndIdx,boolean PrefetchOnly)
  {
    final int WaveIdx = PlayingSndIdx &~WAVETYPEMASK;

    try
    {
      if (PlayingSndIdx !=OldPlayingSndIdx[SoundCurrent]
      &&  SoundPlayer[SoundCurrent] !=null)
      {
        SoundPlayer[SoundCurrent].stop();
        SoundControl[SoundCurrent] = null;
        SoundPlayer[SoundCurrent].deallocate();
        SoundPlayer[SoundCurrent].close();
        SoundPlayer[SoundCurrent] = null;
      }
    }catch (MediaException emedia) {}

    if (SoundPlayer[SoundCurrent] ==null)
    {
      try
      {
        final InputStream IStream = getClass().getResourceAsStream(AudioPath +FileList[WaveIdx]);
        SoundPlayer[SoundCurrent] = Manager.createPlayer(IStream,"audio/x-wav");
        SoundPlayer[SoundCurrent].realize();
      }catch (IOException  eio){
      }catch (MediaException emedia)
      {
      }
    }

    try
    {
      if (!PrefetchOnly && SoundPlayer[SoundCurrent] !=null)
        SoundPlayer[SoundCurrent].start();
    }catch (MediaException emedia) {}
  }

  /**
   * The same tone id on a channel with a player is stopped, deallocated and started again, so the
   * tune plays from its start. Otherwise a MIDI or WAV player on the channel is closed, a tone
   * player is created if none exists, and the new sequence is set.
   */
  private final void PlayToneSound(final int PlayingSndIdx,final boolean PrefetchOnly)
  {
    // Any exception, including a failed player creation, is swallowed, and the channel keeps
    // whatever state it had reached.
    try
    {
      final int ToneIdx = PlayingSndIdx &~TONETYPEMASK;

      if (SoundPlayer[SoundCurrent] !=null
      &&  PlayingSndIdx  ==OldPlayingSndIdx[SoundCurrent])
      {
        if (SoundControl[SoundCurrent] !=null
        &&  !PrefetchOnly)
        {
          SoundPlayer[SoundCurrent].stop();
          SoundPlayer[SoundCurrent].deallocate();
          SoundPlayer[SoundCurrent].start();
        }
      }else
      {
        // A last id without the tone bit means the player was built for a file and has no
        // ToneControl to reuse.
        if (SoundPlayer[SoundCurrent] !=null
        &&  (OldPlayingSndIdx[SoundCurrent] &TONETYPEMASK) ==0)
        {
          SoundPlayer[SoundCurrent].stop();
          SoundControl[SoundCurrent] = null;
          SoundPlayer[SoundCurrent].deallocate();
          SoundPlayer[SoundCurrent].close();
          SoundPlayer[SoundCurrent] = null;
        }

        // An existing tone player is deallocated back to the realized state, because
        // ToneControl.setSequence is refused while a player is prefetched or started.
        if (SoundPlayer[SoundCurrent] ==null)
        {
          // A tone device player must be realized before getControl returns its ToneControl.
          SoundPlayer[SoundCurrent]  = Manager.createPlayer("device://tone");
          SoundPlayer[SoundCurrent].realize();
          SoundControl[SoundCurrent] = (ToneControl) SoundPlayer[SoundCurrent].getControl("javax.microedition.media.control.ToneControl");
        }else
          SoundPlayer[SoundCurrent].deallocate();

        if (SoundPlayer[SoundCurrent] !=null
        &&  SoundControl[SoundCurrent] !=null)
          SoundControl[SoundCurrent].setSequence(ToneList[ToneIdx]);

        if (SoundControl[SoundCurrent] !=null
        &&  !PrefetchOnly)
          SoundPlayer[SoundCurrent].start();
      }
    }catch (Exception ex) {}
  }
}
