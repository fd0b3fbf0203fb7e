/*
 * Thin static wrapper that forwards messages to the Log4j root logger at trace, info or error
 * level; logError also passes the throwable so its stack trace is logged.
 */
package common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AppLog
{

	private static final Logger LOG = LogManager.getRootLogger();

	public static void trace(String message)
	{
		LOG.trace(message);
	}

	public static void info(String message)
	{
		LOG.info(message);
	}

	public static void error(String message)
	{
		LOG.error(message);
	}

	public static void logError(String message, Throwable throwable)
	{
		LOG.error(message, throwable);
	}
}
