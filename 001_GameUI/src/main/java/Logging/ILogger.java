package Logging;

/**
 * Любой логер должен уметь писать логи.
 */
public interface ILogger {

    /**
     * Receives each message after Logger.log has prefixed and filtered it.
     */
    abstract public void writeLog(String logMes);
}
