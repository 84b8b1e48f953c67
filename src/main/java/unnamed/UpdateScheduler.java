/*
 * Keeps a data exchange with the server running by chaining one-shot timers. Each run executes the
 * shared ServerUpdateTask and then builds a new UpdateScheduler, which replaces the static timer
 * and task and schedules itself. After a success, the next run waits the NetClientTimer property
 * in hours, or six hours when that property is not a number. After a failure, the retry delay
 * grows by 30 seconds per consecutive failure, and after MAX_FAILURES failures in a row the normal
 * interval applies again.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 *	Klasa UpdateScheduler nasledjuje klasu TimerTask i sluzi za zakazivanje
 *	brige o azurirnaju baze podataka na Client-u. 
 */

public class UpdateScheduler extends TimerTask{

	private static final Logger log = LogManager.getLogger(UpdateScheduler.class);

	/**
	 * Shared by every instance; each constructor replaces it, so run() uses the task built by the
	 * most recent constructor.
	 */
	private static ServerUpdateTask refresher = new ServerUpdateTask();
	/**
	 * Each constructor swaps in a fresh Timer, so stop() cancels only the timer that holds the
	 * pending run.
	 */
	private static Timer timer = new Timer();

	/**
	 * Counts consecutive failed runs; it is reset to zero after a success and once the retry limit
	 * is reached.
	 */
	private static int failCount = 0;
	private static final int MAX_FAILURES = 10; 

	public UpdateScheduler (){
		timer.cancel();
		timer = new Timer();
		refresher = new ServerUpdateTask();

		timer.schedule(this, 0);
	}
	
	/**
	 * The argument is the delay in milliseconds handed to Timer.schedule before this one-shot run.
	 */
	public UpdateScheduler (int msek){
		timer.cancel();
		timer = new Timer();
		refresher = new ServerUpdateTask();

		timer.schedule(this, msek);
	}

	@Override
	public void run (){		

		try {
			refresher.run ();
			
			try{
				failCount = 0;
				
				if (DispecherServer.guiMode)
					DispecherServer.getInstance().mainWindow.log
						("Sledeće ažuriranje zakazano je za " + 
							Integer.valueOf(LicenseConfig.getInstance().getProperty ("NetClientTimer")) + 
							" časova");
				log.debug("Sledeće ažuriranje zakazano je za " + 
					Integer.valueOf(LicenseConfig.getInstance().getProperty ("NetClientTimer")) + 
					" časova");

				// Converts hours to milliseconds: a NetClientTimer of 2 gives 2 * 60 * 60 * 1000 =
				// 7,200,000 ms.
				new UpdateScheduler (Integer.valueOf(
					LicenseConfig.getInstance().getProperty ("NetClientTimer")).intValue() * 
					60 * 60 * 1000);


			}
			catch (NumberFormatException ex){
				failCount = 0;

				new UpdateScheduler (3600 * 6 * 1000); // na svakih 6 časova ako nije definisano ništa u konfiguracionu fajlu
			}

		}
		catch (Throwable e){
			e.printStackTrace ();
		
			// ako naidje na bilo kakvu izuzetu birse razmireno vreme
			// i pokusava da se ponovo pokenja izvrsavanje razmene podataka sa serverom
			
			if (++failCount <= MAX_FAILURES){
				
				// The minutes shown are failCount / 2 because the delay below is 30 seconds per
				// failure; the third failure waits 90,000 ms, shown as 1.5 min.
				if (DispecherServer.guiMode)
					DispecherServer.getInstance().mainWindow.log
				("Reconnecting ... Pokušaj " + failCount + " od " + MAX_FAILURES + " za " + (float)failCount/2 + " min");
				log.debug("Reconnecting ... Pokušaj " + failCount + " od " + MAX_FAILURES + " za " + (float)failCount/2 + " min");
				
				new UpdateScheduler (30 * 1000 * failCount); // vreme se povecava za 30 sek za svaki nastali exception
			} else { 
				if (DispecherServer.guiMode)
					DispecherServer.getInstance().mainWindow.log
						("Posle " + MAX_FAILURES + " uzastopnih neuspelih pokusaja konekcije server je nedostupan");
				log.debug("Posle " + MAX_FAILURES + " uzastopnih neuspelih pokusaja konekcije " + " server je nedostupan");

				try{
					// Cleared before rescheduling, so the next failure starts the retry sequence
					// from 30 seconds again.
					failCount = 0;
					if (DispecherServer.guiMode)
						DispecherServer.getInstance().mainWindow.log
					("Sledeće ažuriranje zakazano je za " + 
						Integer.valueOf(LicenseConfig.getInstance().getProperty ("NetClientTimer")) + 
						" časova");
					log.debug("Sledeće ažuriranje zakazano je za " + 
						Integer.valueOf(LicenseConfig.getInstance().getProperty ("NetClientTimer")) + 
						" časova");

					new UpdateScheduler (Integer.valueOf(
							LicenseConfig.getInstance().getProperty ("NetClientTimer")).intValue() * 
							60 * 60 * 1000);

				}catch (NumberFormatException ex){
					failCount = 0;

					new UpdateScheduler (3600 * 6 * 1000); // na svakih 6 časova ako nije definisano ništa u konfiguracionu fajlu
				}

			}
		}
	}
	
	/**
	 * Clears the shared task and cancels the timer holding the pending run, so no further run
	 * comes from that timer.
	 */
	public static void stop (){
		refresher = null;
        timer.cancel();
    }
}
