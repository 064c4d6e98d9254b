/*
 * TCP client side of the Networker abstraction. initNetworker opens a socket to the host and port
 * kept by the base class, wraps its streams and installs a line reader. After that, writeData
 * sends one newline-terminated line and readData returns the next line. Before init, writes do
 * nothing and reads return null. closeNetworker closes input, output and socket in that order. I/O
 * errors from the other methods are printed rather than thrown; only init lets them escape.
 */
package Network;

import Logging.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class ClientNetworker extends Networker {
    Socket serverSocket = null;
    DataOutputStream outputStream = null;
    DataInputStream inputStream = null;

    public ClientNetworker() {
        super(ClientTypeEnum.CLIENT);
    }

    @Override
    public void initNetworker() throws IOException {
        Logger.debug("%NET Starting Networker.... ", this);
        // This blocks until connected, and a failure throws IOException to the caller before
        // setStarted(true) is reached.
        serverSocket = new Socket(getHost(), getPort());
        outputStream = new DataOutputStream(serverSocket.getOutputStream());
        inputStream = new DataInputStream(serverSocket.getInputStream());
        setReader(new BufferedReader(new InputStreamReader(inputStream)));
        setStarted(true);
        Logger.debug("%NET Networker STARTED!", this);
    }

    @Override
    public void writeData(String data) {
        if (outputStream == null) {
            return;
        }

        try {
            Logger.debug("%NET[Client] sending " + data , this);
            // The trailing newline is what lets the peer's readLine split messages apart.
            outputStream.writeBytes(data + '\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String readData() {
        String stringData = null;
        Logger.debug("%NET[Client] Begin reading data...", this);

        if (getReader() == null) {
            return null;
        }

        try {
            // This returns null at end of stream, and readCards treats that as the end of a list.
            stringData = getReader().readLine();
            Logger.debug("%NET[Client] received " + stringData, this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringData;
    }

    @Override
    public void closeNetworker() {
        Logger.debug("%NET Closing Networker.... ", this);
        try {
            // Each resource is checked separately, so closing works after a partial or failed
            // init.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("%NET Networker CLOSED!", this);

    }
}
