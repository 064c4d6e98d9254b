/*
 * TCP server side of Networker. initNetworker listens on the base class's port and blocks until
 * one client connects, then wraps that connection in a PrintStream for writing and a line reader
 * for reading. writeData sends one line with println, and readData returns the next line, or null
 * at end of stream. Until init completes, writes do nothing and reads return null. closeNetworker
 * closes the streams, then the listening socket, then the client socket, printing errors instead
 * of throwing them.
 */
package Network;

import Logging.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerNetworker extends Networker {
    ServerSocket serverSocket = null;
    Socket clientSocket = null;
    DataInputStream inputStream;
    PrintStream outputStream;
    String input;

    public ServerNetworker(){
        super(ClientTypeEnum.SERVER);
    }

    @Override
    public void initNetworker() throws IOException {
        serverSocket = new ServerSocket(getPort());
        // accept blocks the caller, and only this single connection is ever taken. The listening
        // socket stays open until closeNetworker.
        clientSocket = serverSocket.accept();

        inputStream = new DataInputStream(clientSocket.getInputStream());
        outputStream = new PrintStream(clientSocket.getOutputStream());

        setReader(new BufferedReader(new InputStreamReader(inputStream)));
        setStarted(true);
    }

    @Override
    public void writeData(String data) {
        if (outputStream == null) {
            return;
        }

        Logger.debug("%NET[Server] sending " + data , this);
        // PrintStream records I/O errors internally instead of throwing, so a broken connection is
        // not reported here.
        outputStream.println(data);
    }

    @Override
    public String readData() {
        String stringData = null;
        Logger.debug("%NET[Server] Begin reading data...", this);

        if (getReader() == null) {
            return null;
        }

        try {
            stringData = getReader().readLine();
            Logger.debug("%NET[Server] received " + stringData, this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringData;
    }

    @Override
    public void closeNetworker() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (clientSocket != null) {
                clientSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
