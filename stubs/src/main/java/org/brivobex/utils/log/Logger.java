// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.log;

public interface Logger {

    void info(String message);

    /** Writes to the console. */
    final class ConsoleLogger implements Logger {

        public static final Logger logger = new ConsoleLogger();

        private ConsoleLogger() {
        }

        @Override
        public void info(String message) {
            System.out.println(message);
        }
    }
}
