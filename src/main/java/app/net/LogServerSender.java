/*
 * Sends buffered log entries to an HTTP log server. runTask first finds a server with
 * findLogServer, then loops while the lock flag is set: it waits on lock2 until flush or
 * onInstalled wakes it or a timeout passes, and sends pending entries through sendEntries.
 * sendEntries gzips each filled buffer and posts it via sendWithRetry. Every HTTP request and
 * server lookup is scheduled on taskRunner, and the calling thread blocks on a Signal until that
 * task signals. stop clears the flag, wakes both waits and then waits for the final batch, and
 * every exit of runTask ends in releaseResources.
 */
package app.net;

import app.collections.RingDeque;
import app.core.AtomicFlag;
import app.core.OctoBuffer;
import app.core.ByteSource;
import app.core.ByteUtil;
import app.core.ConfigParser;
import app.core.CounterInt;
import app.core.DecayingSequence;
import app.core.Signal;
import app.core.StringFormatUtils;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;
import app.xml.XmlNode;

public final class LogServerSender extends HttpLogSender {

	/** Waited on between retries; notified to cut the wait short */
	private final TimedWaiter connectWaiter;
	
	/** Set while the sender runs; cleared on shutdown */
	private final AtomicFlag lock; 
	
	/** Buffer the log entries are written into before they are encoded */
	private final OctoBuffer logBuffer;
	
	/**
	 * Runs the HTTP request and lookup tasks; created in the constructor and named HttpSender_
	 * with the instance id.
	 */
	private final SyncTSComponent taskRunner;
	/**
	 * Supplies the session id, name and proxy settings used for each request.
	 */
	private SessionSource serverList;
	/**
	 * Shared by all instances so each sender's runner gets its own numeric suffix.
	 */
	private static final CounterInt idGenerator2 = new CounterInt();
	/**
	 * Set to true in the constructor; releaseResources checks it before touching taskRunner.
	 */
	private final boolean started;

	
	public LogServerSender(PrironoBase session, SessionSource serverList, Rated limiter, XmlNode xmlConf) {
		super("HttpLogSnd", limiter);
		this.lock = new AtomicFlag(true);
		this.connectWaiter = TimedWaiter.forNamed(this, "connect waiter");
		this.logBuffer = new OctoBuffer(1024, (byte) 0);
		this.serverList  = serverList;
		
		this.settings = new StreamState(session, limiter);
		// Backdates lastTime by the limiter's delay; e.g. a 1000 ms delay puts it one second
		// before construction.
		this.settings.lastTime = System.currentTimeMillis()-limiter.getDelay();
		
		session.init();
		
		// e.g. id 2 gives the runner name HttpSender_2.
		int id = idGenerator2.incrementAndGet();
		this.taskRunner = SyncTSComponent.create(session, "HttpSender_"+id, 2);
		taskRunner.scheduleSelfCheck();
		this.started = true; 
		
		setSession(serverList.getSessionId(), session.getId(), serverList.getName(), "131016B@v314");
		
		// Load log server settings
		loadServers(xmlConf, session);
		Log.logWithLevel("NORMAL logs are send to "+StringFormatUtils.formatObjects(settings.inputs), 12, "HttpLogSn2");
	}

	/**
	 * Package-level access to the private runner for code outside this class.
	 */
	static SyncTSComponent taskRunnerOf(LogServerSender sender) {
		return sender.taskRunner;
	}

	/** Used to send request */
	private HttpResponse requestFrom(final Url dst, final HttpRequestHeader request) {
		// One-element arrays let the scheduled HttpRequestTask hand back a response or a reason;
		// awaitSignal blocks until it is done. Returns null on failure, after logging.
		final HttpResponse[] cd = new HttpResponse[1];
		final CodedReason[] rd = new CodedReason[1];
		Signal signal = new Signal((byte) 0);
		// The Host header and request path are filled in from dst, so one header builder serves
		// any destination.
		request.setHeader(HeaderName.host, dst.getHost());
		request.setFile(dst.getPath());
		ProxyConnectInfo proxyConfig = serverList.getRemote();
		taskRunner.scheduleWhen(new HttpRequestTask(this, dst, proxyConfig, request, rd, cd),
				signal);
		signal.awaitSignal();
		if(cd[0]==null) {
			if(rd[0]==null) {
				Log.logWithLevelArg("Hmm, synctscomponent failed? "+taskRunner.statusText(), 100, "HttpLogSn2", "httplogsender2NoComponent");
			} else {
				Log.logWithLevelArg("Failed getting log response: "+rd[0], 100, "HttpLogSn2", "httplogsender2NoResponse");
			}
		}
		return cd[0];
	}
	
	/**
	 * Runs the lookup of sources as a TaskSubmitter on the runner and blocks until it signals. It
	 * returns null rather than an empty array when nothing was found.
	 */
	private Url[] findLogServers(Url[] sources) {
		Signal signal = new Signal((byte) 0);
		RingDeque result = new RingDeque();
		taskRunner.scheduleWhen(new TaskSubmitter(this, sources, result), signal);
		signal.awaitSignal();
		Url[] out;
		if(result.size()==0) {
			out = null;
		} else {
			out = new Url[result.size()];
			result.copyInto(out);
		}
		return out;
	}

	/** Send buffer with retry */
	private ByteSource sendWithRetry(OctoBuffer buffer) {
		// Returns the response body once a 200 reply passes LogFormat.isProductResponse. It
		// returns null when a renewal through findLogServer fails or when the post-shutdown pass
		// also fails. Waits between attempts come from seq.getElapsed().
		DecayingSequence seq = new DecayingSequence(500, 0.0, 1800000.0);		
		boolean active = true;
		while(true) {
			HttpRequestHeader httpRequest = buildRequestHeaders(buffer);
			final HttpResponse response = requestFrom(settings.current, httpRequest);
			boolean shouldReconnect = false;
			
			if(response!=null) {
				int statusCode = response.formatPragmas();
				if (statusCode == 200) {
					if (LogFormat.isProductResponse(response)) {
						applyServerLimit(response);
						return response.getBodyStream();
					}
					Log.logWithLevel(settings.current+" responded with http status codes 200, but is on longer prirono's\n[\n"+response+"]\nData:"+response.getBodyString(), 10, "HttpLogSn2");
					shouldReconnect = true;
				}
				// These statuses, like a 200 from a non-product server, force a server lookup.
				// Other failures retry the same server until seq expires.
				if(statusCode==503 || statusCode==403 || statusCode==404 || statusCode==302) {
					shouldReconnect = true;
				} 
			}
			// After shutdown only one more attempt is made
			if(!active) {
				return null;
			}
			// A cleared flag forces a renewal here. The next pass makes one request and returns
			// null unless it got a valid 200.
			if(!lock.getFlag()) {
				shouldReconnect = true;
				active = false;
			}
			// When no renewal is needed and seq has not expired, the same server is retried after
			// the sleep.
			if((shouldReconnect || seq.isExpired()) && !findLogServer()) {
				return null;
			}
			sleepBeforeRetry(seq.getElapsed());
		}
	}

	/** Send numberToSend entries to the log server, one request per filled buffer */
	private void sendEntries(int numberToSend) {
		// Loops until numberToSend entries are counted or fillBuffer yields none. Each round
		// renews the server if flushed is set, fills logBuffer and gzips it into a fresh buffer. A
		// null from sendWithRetry stops the whole batch.
		int totalSecondsCount = 0; 
		Log.logWithLevel("Going to send "+numberToSend+" entries. Local time: "+System.currentTimeMillis(), 20, "HttpLogSn2");
		while (totalSecondsCount < numberToSend) {
			// Reconnect
			if (settings.flushed) {
				Log.logWithLevel("Asked to renew the logserver", 20, "HttpLogSn2");
				if(!findLogServer()) {
					return;
				}
			}
			// Reset buffer
			final OctoBuffer gzipBuffer = new OctoBuffer(1024, (byte) 0);
			logBuffer.clear();
			
			// Fill buffer from log
			int secondsCount = fillBuffer(numberToSend - totalSecondsCount, logBuffer, bytesReceived.get());
			// e.g. numberToSend 500 and a first fill of 200 asks fillBuffer for 300 next.
			totalSecondsCount += secondsCount;
			if(secondsCount==0) break;
			
			GzipEncoder.gzip(gzipBuffer, logBuffer);
			int gzippedLength = gzipBuffer.getWriteIndex();
			// Oversized payloads are only logged; the send still goes ahead.
			if (gzippedLength > 4 * 1024 * 1024) {
				Log.logWithLevel("Too large log to send "+gzippedLength, 12, "HttpLogSn2");
			}
			
			// Send buffer
			if(sendWithRetry(gzipBuffer)==null) break;	
			
			// Only reached after a successful send: closed is set, the limiter is reset to the
			// clock's delay and the backlog is emptied.
			settings.closed = true;
			settings.limiter.getAndSet(clock.getDelay());
			while (!backlog.isEmpty()) {
				backlog.removeFirst();
			}
		}
	}

	/**
	 * Returns false at once when the sender is shutting down. Otherwise it waits on connectWaiter
	 * for a randomized time derived from millis plus 10 ms, a wait that sendNow's notifyAll can
	 * cut short.
	 */
	private boolean sleepBeforeRetry(long millis) {
		// Negative inputs clamp to 0; a long beyond int range wraps in the cast before the clamp.
		int delay = Math.max(0, (int) millis);
		synchronized (connectWaiter) {
			if (lock.getFlag()) {
				connectWaiter.waitFor(ByteUtil.RANDOM.nextInt(delay) + 10);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Clears the running flag before calling onBegin on the runner, so sleeps and loops see the
	 * shutdown.
	 */
	private void releaseResources() {
		lock.getAndSetFlag(false);
		if (started) {
			taskRunner.onBegin();
		}
	}
	
	/** Find a new log server and try to connect to it */
	private boolean findLogServer() {
		// Resolves settings.inputs into servers, then tries each address from buildLogEntries with
		// a sequence-0 request built from buildPayload. Success needs a 200 from a product server.
		// It then checks the server date, takes session.ip from the Host header, applies the limit
		// and resets the connection state. Returns false only when a sleep is refused after
		// shutdown; fast mode allows one extra round.
		final DecayingSequence seq = new DecayingSequence(100, 5000.0, 900000.0);
		// Allows one extra round when fast mode is on
		boolean fastTry = false;
		final OctoBuffer payload = buildPayload();
		
		while (true) {
			// Try to find servers
			Url[] servers = findLogServers(settings.inputs);
			// Keep the previous servers if the lookup found none
			if(servers!=null && servers.length!=0) {
				settings.outputs = servers;
			}

			// Didn't find any servers
			if (settings.outputs.length == 0) {
				long currentWait = seq.getElapsed();
				Log.logWithLevel("Sleeps max "+currentWait+" ms before retrying dns lookup log servers:"+StringFormatUtils.formatObjects(settings.inputs), 20, "HttpLogSn2");
				if(!sleepBeforeRetry(currentWait)) {
					// A refused sleep means shutdown; fast mode grants one more round before
					// giving up.
					if(!fastTry && fastMode.getFlag()) {
						fastTry = true;
					} else {
						return false;
					}
				}
				continue;
			}

			// Connect to one of the servers
			RingDeque addrs = buildLogEntries();
			// Cycles through addrs until a server is accepted or a sleep is refused; redirects can
			// grow addrs during the scan.
			while (true) {
				for (int i=0;i<addrs.size();i++) {
					Url dst = (Url) addrs.get(i); 
					Log.logDebug("Attempting to use the new logserver: "+dst, 20, "HttpLogSn2");

					HttpRequestHeader request = buildRequestHeaders(payload);
					request.setHeader(HeaderNames.sequenceHeader, "0");

					final HttpResponse serverResponse = requestFrom(dst, request);
					if(serverResponse==null) {
						continue;
					}
					
					// Clock readings are taken before the response is examined and are handed to
					// checkServerDate.
					long readTime = clock.getDelay();
					boolean delayedBefore = clock.isConnected();
					if (serverResponse.formatPragmas()==200 || serverResponse.formatPragmas()==302) {
						if (!LogFormat.isProductResponse(serverResponse)) {
							Log.logWithLevelArg(dst+" is not prirono's:\n["+serverResponse+"]", 10, "HttpLogSn2", "notoctoshapes");
							continue;
						}
						// Location is looked up and the results are inserted right after index i
						// so they are tried next. e.g. at i=0 with results A and B, A goes to
						// index 1, then B to index 1, so B comes before A.
						if(serverResponse.formatPragmas()==302) {
							Url redirUrl = ConfigParser.parseUrlOrNull(serverResponse.getHeader(HeaderName.location));
							if(redirUrl==null) {
								Log.logWithLevel("Logserver "+dst+" gave strange redirect response "+serverResponse, 5, "HttpLogSn2");
								continue;
							}
							Url[] serversRedir = findLogServers(new Url[]{redirUrl});
							if(serversRedir!=null) {
								for(int j=0;j<serversRedir.length;j++) {
									// Addresses already in the list are not added again.
									if(!addrs.contains(serversRedir[j])) {
										addrs.insertAt(i+1, serversRedir[j]);
									}
								}
							}
							continue;
						}
						checkServerDate(dst, serverResponse.getDate(HeaderName.date), readTime, delayedBefore);
						String node = serverResponse.getHeader(HeaderName.host);
						if(null!=node) {
							try {
								ClientInfo setTo = session;
								Endpoint ecp = Endpoint.parse(node);
								// Parse failures are logged and ignored; an unspecified endpoint
								// leaves session.ip unchanged.
								if(ecp!=null && !ecp.sameEndpointAs(Endpoint.UNSPECIFIED)) {
									setTo.ip = ecp;
								}
							} catch(Exception e) {
								Log.logWithSource(e, "Log Server responded with bad octoipp. Ignored.", 12, "HttpLogSn2");
							}
						}
						applyServerLimit(serverResponse);
						
						// The accepted server becomes current, and clearing flushed marks the
						// renewal request as satisfied.
						bytesSent.getAndSet(0);
						settings.current = dst;
						settings.closed = false;
						settings.flushed = false;
						settings.bytesSeen = clock.getDelay();
						settings.started = true;
						return true;
					} else {
						Log.logDebug("Server "+dst+" responded with code "+serverResponse.formatPragmas(), 20, "HttpLogSn2");
					}
				}
				long currentWait = seq.getElapsed();
				Log.logWithLevel("Tried all log servers. Sleeps max "+currentWait+" ms before retrying finding a NORMAL server", 12, "HttpLogSn2");
				if(!sleepBeforeRetry(currentWait)) {
					if(!fastTry && fastMode.getFlag()) {
						fastTry = true;
					} else {
						return false;
					}
				}
			}
		}
	}

	/** Wake the sending loop */
	@Override
	public final void flush() {
		synchronized (lock2) {
			// With paused set, runTask skips its next wait, so a notify sent before the loop waits
			// is not lost.
			settings.paused = true;
			lock2.notify();
		}
	}

	/** Wake the sending loop and ask it to renew the log server */
	@Override
	public final void onInstalled() {
		synchronized (lock2) {
			// flushed makes the loop call findLogServer before it sends more.
			settings.flushed = true;
			settings.paused = true;
			lock2.notify();
		}
	}

	@Override
	protected final String buildName() {
		return (String)taskRunner.getComponent().getProperty("suav");
	}
	
	/** Signal shutdown */
	@Override
	public final void stop() {
		// getAndSetFlag returns the previous value, so only the first call goes on. It then calls
		// waitFor five times with 1000 ms, or 3000 ms in fast mode.
		if (!lock.getAndSetFlag(false)) return;
		Log.logWithLevel("Shutdown called on http sender for NORMAL", 20, "HttpLogSn2");
		sendNow();
		flush();
		long sleepTime = 1000;
		if(fastMode.getFlag()) {
			sleepTime = 3000;
		}
		long t1 = clock.getDelay();
		// Wait for it to finish
		for(int i=0;i<5;i++) {
			waitFor(sleepTime);
		}
		long t2 = clock.getDelay();
		Log.logWithLevel("Final NORMAL http log flush took "+(t2-t1)+" ms", 15, "HttpLogSn2");
	}

	/** Wake any wait between retries */
	@Override
	protected final void sendNow() {
		synchronized (connectWaiter) {
			connectWaiter.notifyAll();
		}
	}
	
	/** Main sending method */
	@Override
	public final void runTask() {
		// Without configured inputs, the server list gets a no-op remote config and the sender
		// stops at once.
		if (settings.inputs == null || settings.inputs.length==0) {
			Log.logWithLevel("No logservers setup in http log sender", 5, "HttpLogSn2");
			serverList.setRemoteConfig(new NoOpCallbacks());
			releaseResources();
			return;
		}
		
		Log.enableBufferingDelay();
		
		// Find a server to connect to
		if (!findLogServer()) {
			Log.logWithLevel("HttpSender NORMAL is shutdown before finding any logservers (no logs sent at all): "+StringFormatUtils.formatObjects(settings.inputs)+"\nLogs received :"+pending.size(), 10, "HttpLogSn2");
			releaseResources();
			return;
		}
		Log.logWithLevel("A NORMAL logserver is found: "+settings.current.getHost()+". Entrering sending loop.", 12, "HttpLogSn2");
		
		while (lock.getFlag()) {
			int number;
			// Wait until someone signals that there is data
			synchronized (lock2) {
				if(!settings.paused) {
					// The wait is capped at one hour; e.g. a readBuffer of 5000 waits at most 5 s.
					lock2.waitFor(Math.min(3600000, settings.readBuffer.get()));
				}
				number = pending.size();
			}
			if(settings.flushed) {
				Log.logWithLevel("Asked to renew the logserver", 20, "HttpLogSn2");
				// The result is ignored; after a shutdown the loop ends on the flag check.
				findLogServer();
				continue;
			}
			
			// Verify that there is enough data to send
			if(shouldSend(number)) {
				synchronized(lock2) { 
					// The pending size is read again under lock2 because entries can arrive after
					// shouldSend; bufferSize is set to 101 at the same time.
					number = pending.size();
					settings.bufferSize = 101;
				}
				
				// Send data
				sendEntries(number);
			}
		}
		
		// Last sending
		Log.logWithLevel("Sending last batch of logs for NORMAL", 15, "HttpLogSn2");
		int number;
		// Whatever is pending once the flag clears is sent one last time before releaseResources.
		synchronized(lock2) { 
			number = pending.size();
		}
		sendEntries(number);
		
		releaseResources();
	}
	
}
