/*
 * Static helpers that turn a throwable chain into text, or write it and its stack frames to the
 * Android log under one tag: error level for failures, debug level for plain messages.
 */
package it.evvobex.piulibripiuliberi;

import android.util.Log;

public class DebugUt {
	
	public static final String LOG_CLASS = "piulibri";
	
	/**
	 * Recurses into the cause first, so the deepest cause is written at the top and the thrown
	 * exception last. Each frame becomes an indented 'at Class.method( File:line )' line.
	 */
	public static String generateString( Throwable eccezione ) {
		StringBuffer buffer = new StringBuffer();
		if ( eccezione.getCause() != null ) buffer.append( generateString( eccezione.getCause() ) );
		buffer.append( "\n" + "Messaggio eccezione: " + eccezione.getMessage() + "\n" );
		StackTraceElement[] stes = eccezione.getStackTrace();
		for (int i=0; i < stes.length; i++) {
			buffer.append("     "+"at "+stes[i].getClassName()+"."+stes[i].getMethodName()+"( "+stes[i].getFileName()+":"+stes[i].getLineNumber()+" )\n");
		}
		return buffer.toString();
	}
	
	public static void stampaStacktrace( StackTraceElement[] stes ) {
		for (int i=0; i < stes.length; i++) {
			Log.e( LOG_CLASS, "[" + stes[i].getLineNumber() + "] "+ stes[i].getMethodName()+" "+stes[i].getFileName() );
		}
	}
	
	/**
	 * Logs the cause chain deepest first, then this exception, then each of its frames as '[line]
	 * method file'.
	 */
	public static void stampaLogDiThroable( Throwable eccezione ) {
		Throwable innerException = eccezione.getCause();
		if (innerException != null) stampaLogDiThroable( innerException );
		StackTraceElement[] stes = eccezione.getStackTrace();
		Log.e( LOG_CLASS,"Eccezione " + eccezione );
		for (int i=0; i < stes.length; i++) {
			Log.e( LOG_CLASS, "[" + stes[i].getLineNumber() + "] "+ stes[i].getMethodName()+" "+stes[i].getFileName() );
		}
	}
	
	public static void stampaLogDiThroable( Throwable eccezione, boolean lanciaEccezione ) {
		Throwable innerException = eccezione.getCause();
		// Causes are logged with false, so only the outermost call can throw.
		if (innerException != null) stampaLogDiThroable( innerException, false );
		StackTraceElement[] stes = eccezione.getStackTrace();
		Log.e( LOG_CLASS,"Eccezione " + eccezione );
		for (int i=0; i < stes.length; i++) {
			Log.e( LOG_CLASS, "[" + stes[i].getLineNumber() + "] "+ stes[i].getMethodName()+" "+stes[i].getFileName() );
		}
		// The thrown IllegalStateException carries no message or cause, so the details exist only
		// in the log.
		if ( lanciaEccezione ) throw new IllegalStateException();
	}
	
	public static void stampaLog( String toprint ) {
		Log.d( LOG_CLASS, toprint );
	}

}
