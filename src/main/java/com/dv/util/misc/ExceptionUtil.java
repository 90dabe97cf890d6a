package com.dv.util.misc;

public class ExceptionUtil {


    /**
     * Get just the parent-most exception, as an abbreviated message.
     *
     * Only the one (parent-most) exception will be processed and returned.
     *
     * @param ex Exception
     * @return message, or custom exception ToString
     */
    public static String makeUsefulMessage(Throwable ex) {
        // Uses "com.dv" as the application package prefix.
        return makeUsefulMessage(ex, "com.dv");
    }


    /**
     * Iterate through stack and find first non-library exception occurrence,
     * usually the first application occurrence.
     *
     * Only the one (parent-most) exception will be processed and returned.
     *
     * @param ex  exception to extract the message from.
     * @return message, or custom exception ToString
     */
    public static String makeUsefulMessage(Throwable ex, String applicationPackage) {

        // Only the innermost cause's message and frames are used; wrapping exceptions are ignored.
        Throwable rootCause = getRootCause(ex);

        StringBuilder msg = new StringBuilder();

        // A null or empty message falls back to the simple class name, e.g.
        // "NullPointerException".
        if (rootCause.getMessage() != null && !rootCause.getMessage().isEmpty()) {
            msg.append(rootCause.getMessage());
        } else {
            msg.append(rootCause.getClass().getSimpleName());
        }

        // iterate through stack and find first application occurrence
        StackTraceElement[] st = rootCause.getStackTrace();
        for (StackTraceElement ste : st) {
            // Appends the first frame under the package prefix, skipping EngineProxyHelper
            // classes, e.g. "boom (Foo.java:42)". If no frame matches, no location is added.
            if (ste.getClassName().startsWith(applicationPackage) && !ste.getClassName().endsWith(".EngineProxyHelper")) {
                msg.append(" (");
                msg.append(ste.getFileName());
                msg.append(':');
                msg.append(ste.getLineNumber());
                msg.append(")");
                break;
            }
        }

        return msg.toString();
    }


    /**
     * Extract relevant and abbreviated stack messages from the supplied exception.
     *
     * @return String
     */
    public static String makeStackTraceString(Throwable error) {
        return makeStackTraceString(error, 15);
    }


    /**
     * Make abbreviated stack trace strings with normal formatting.
     *
     * @param error Throwable
     * @param numLines int
     * @return String custom formatted stack trace similar to normal printStackTrace output.
     */
    public static String makeStackTraceString(Throwable error, int numLines) {
        StringBuilder sb = new StringBuilder();
        sb.append(error.getClass().getCanonicalName());
        sb.append(": ");
        sb.append(error.getMessage());
        sb.append('\n');
        {
            int i = 0;
            for (StackTraceElement ste : error.getStackTrace()) {
                // The check runs before appending, so numLines + 1 frames are printed: 16 for the
                // default 15.
                if (i > numLines) {
                    break;
                }
                sb.append("        at ");
                sb.append(ste.toString());
                sb.append('\n');
                i++;
            }
        }
        String message = sb.toString();
        // Each cause in the chain is printed with its own frame limit.
        if (error.getCause() != null) {
            String causeText = makeStackTraceString(error.getCause(), numLines);
            message += "Caused by: "+causeText;
        }

        return message;
    }


    /**
	 * Get the parent-most exception
	 * @param ex exception
	 * @return the parent-most exception
	 */
	public static Throwable getRootCause(Throwable ex) {
		Throwable rootCause = ex;
		// ex must not be null; the loop stops at the first throwable that has no cause.
		while (rootCause.getCause() != null) {
			rootCause = rootCause.getCause();
		}
		return rootCause;
	}

}
