package app;

/**
 *  Thread that drives program execution, either in single step
 *  mode (one step, then stopped) or in run-continuously mode
 *  (a step every delay milliseconds until stopped).
 */
public class GVRThread
	extends Thread {
	
	volatile boolean running;
	GVRMain gvrMain;
	
	// runner configuration
	long nextUpdate;
	long delay;


	/** Mandatory Constructor, requires reference to the GVRMain controller **/
	public GVRThread(GVRMain gvrMain) {
		this.gvrMain = gvrMain;
		running = false;
		// Placeholder value; GVRMain's constructor replaces it through setSpeed straight away.
		delay = 300;
	}
	
	/** Sets thread to stopped state **/
	public void stopGVR() {
		running = false;
	}
	
	/** Performs a single step and then goes to stopped state **/
	public void stepGVR() {
		// The step runs on the caller's thread, not on this one.
		running = false;
		gvrMain.step();
	}
	
	/** Sets to running mode (until stopped or stepped) **/
	public void runGVR() {
		running = true;
		// The first continuous step comes one full delay after starting.
		nextUpdate = System.currentTimeMillis() + delay;
	}
	
	/** Returns if the GVRThread perceives itself as running **/
	public boolean getRunning() {
		return running;
	}
	
	/** Sets the delay in ms between steps **/
	public void setDelay(int ms) {
		delay = ms;
		// Pushes the pending step back by the new delay, e.g. 500 ms later.
		nextUpdate += ms;
	}
	
	/** Not-to-be-invoked-directly-by-the-user implementation of Runner **/
	@Override
	public void run() {
		long now;

		while(true) {
			if (running) {
				now = System.currentTimeMillis();
				if (now >= nextUpdate) {
					// Scheduling from now, not from the old nextUpdate, stops a slow step from
					// causing a burst of catch-up steps.
					nextUpdate = now + delay;
					gvrMain.step();
				}
			}
			// With a delay of 0 the loop never sleeps, so steps run back to back.
			try{
				// no pause between steps at full speed
				if (delay != 0) {
					sleep(10);
				}
			} catch(Exception ex){}
		}
	}
}
