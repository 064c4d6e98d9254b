/*
 * Holds the host, port, reader and started flag that every network connection shares, and leaves
 * setup, teardown and string reading and writing to subclasses. A subclass is built with its
 * client type and does its work through its own initNetworker, closeNetworker, writeData and
 * readData. The setters here only store values and open nothing.
 */
package Network;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Базовый класс соединения для сетевой игры: сервер, клиент или Jabber
 */
public abstract class Networker {
    private ClientTypeEnum clientType;
    private String host;
    private int port;
    private BufferedReader reader;
    private boolean started = false;

    public Networker(ClientTypeEnum clientType) {
        this.clientType = clientType;
    }

    public abstract void initNetworker() throws IOException;

    public abstract void closeNetworker();

    public abstract void writeData(String data);

    public abstract String readData();

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public BufferedReader getReader() {
        return reader;
    }

    public void setReader(BufferedReader reader) {
        this.reader = reader;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
