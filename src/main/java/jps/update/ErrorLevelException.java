/*
 * Exception that carries a severity level and prefixes its message with that level's name.
 */
package jps.update;

public class ErrorLevelException extends Exception
{
	public static final int FATAL = 1;
	
	public static final int WARNING = 2;
	
	private final int level;
	
	private static String levelName(int level)
	{
		String s;
		
		switch (level)
		{
			case FATAL:
				s = "E_FATAL";
				break;
			case WARNING:
				s = "E_WARNING";
				break;
			default:
				s = "UNKNOWN";
		}
		
		return s;
	}
	
	/**
	 * For example, level WARNING and the message "x" produce "[E_WARNING] x", and an unrecognized
	 * level such as 7 produces "[UNKNOWN] x".
	 */
	private static String formatMessage(int level, String message)
	{
		StringBuilder sb = new StringBuilder("[");
		
		sb.append(levelName(level));
		sb.append("] ");
		sb.append(message);
		
		return sb.toString();
	}
	
	public ErrorLevelException(String message, Exception cause)
	{
		// Without an explicit level, the error is treated as FATAL.
		this(message, cause, FATAL);
	}
	
	public ErrorLevelException(String message, Exception cause, int level) 
	{
		super(formatMessage(level, message), cause);
		this.level = level;
	}
	
	private int getLevel()
	{
		return level;
	}
}
