/*
 * Background worker that drains a static queue of CommandExecutor packages and applies each one to
 * a fresh DatabaseConnection. After each package it records the data version and the current date
 * in Settings and restarts the licence server. Producers add work through enqueue, and the one
 * lazily created instance is started as a thread. Its run loop ends once a stop is requested and
 * the queue is empty. cleanup then clears the instance, so a later getInstance returns a new,
 * unstarted thread. The static idle flag is false while run is looping.
 */
package unnamed;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PackageProcessor extends Thread {
    /**
     * Shared by enqueue and the worker loop. Items are taken from the front, so packages run in
     * the order they were added.
     */
    private static List queue = new ArrayList();
	private static PackageProcessor instance = null;
	private boolean stopRequested = false;
	 public static boolean			idle = true;
	 
	 private Date processingDate;

	public static synchronized boolean  enqueue(CommandExecutor ce) {
		return queue.add(ce);
	}

	private static synchronized boolean isQueueEmpty() {
		return queue.isEmpty();
	}

	private static synchronized Object dequeue() {
		return queue.remove(0);
	}

	public Date getProcessingDate() {
		return processingDate;
	}

	public void setProcessingDate(Date processingDate) {	
		this.processingDate = processingDate;
	}
	
	public boolean isStopRequested() {
		return stopRequested;
	}
	public void setStopRequested(boolean stopRequested) {
		this.stopRequested = stopRequested;
		if (idle) {
			return;
		}
	}
	
	private PackageProcessor() { }
	public static PackageProcessor getInstance() {
		if (instance == null) {
			instance = new PackageProcessor();
		}
		return instance;
	}
	
	@Override
	public void run() {
		super.run();
		CommandExecutor command = null;
		boolean firstProcessSession = true;
		
		idle= false;
		// A stop request does not cut the work short: the loop keeps going until the queue is
		// empty, and it yields while waiting for new items.
		while((stopRequested == false) || 
			   (isQueueEmpty() == false )){
			if (!isQueueEmpty()) {
				DatabaseConnector databaseConnection = new DatabaseConnector();
				try {
				// The update list and document marks are cleared once per run, before the first
				// package of that session.
				if (firstProcessSession) {
					//Clean the updated docs list since we have a oportunity to take effect of the changes made
					databaseConnection.clearUpdateList();
					//Reset *Mark* flags on documents
					databaseConnection.clearDocumentMarks();
					firstProcessSession = false;
				}
				
					// potentially dangerous cast
					command = (CommandExecutor)dequeue();
					System.out.println("Processing package ... Stop = " + stopRequested);
					command.executeAll(databaseConnection, processingDate);
					// The value stored is the executed command's getAppType, which
					// VersionInfoPanel shows as the data version.
					LicenseConfig.getInstance().setProperty("PacketNumber", Integer.toString(command.getAppType()));
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					Date date = new Date();
					LicenseConfig.getInstance().setProperty("Date", format.format(date));
					LicenceStore.restartServer();
				} catch (Throwable e) {
					databaseConnection.disconnect();
					e.printStackTrace();
					cleanup();
					return;
				}finally {
					databaseConnection.disconnect();
				}
			}else {
				Thread.yield();
			}
		}
		
		cleanup();
	}
	
	 private void cleanup() {
		 //Display message on the console
		 System.out.println(new String("CommandProcesor.onDestroy()"));
		 try {
			LuceneIndexer.optimizeAndClose(false);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		// Resetting idle and instance lets getInstance create a new thread, since a Thread object
		// can be started only once.
		idle = true;
		
		//Destroy the reference to the instance when we are done
		instance = null;
		System.out.println(new String("END OF PROCESING !  "));
	}
}
