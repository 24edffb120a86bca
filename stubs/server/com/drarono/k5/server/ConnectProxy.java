// Stand-in for the HTTPS path to api.weibo.com: the proxy named by https.proxyHost/https.proxyPort. It answers CONNECT,
// ends TLS with the stand-in's own certificate (data/standin.p12) and relays the decrypted requests to StandInServer.
package com.drarono.k5.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

class ConnectProxy {

	/** The keystore: the key and certificate for api.weibo.com, and the same certificate as a trusted entry. */
	static final File KEYSTORE = new File(StandInServer.DATA, "standin.p12");
	static final String PASSWORD = "standin";

	private final ServerSocket serverSocket;
	private final SSLContext tls;
	/** The stand-in's HTTP port, which answers the decrypted requests. */
	private final int httpPort;

	ConnectProxy(int httpPort) throws IOException {
		this.httpPort = httpPort;
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD.toCharArray());
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, PASSWORD.toCharArray());
			tls = SSLContext.getInstance("TLS");
			tls.init(managers.getKeyManagers(), null, null);
		} catch (GeneralSecurityException e) {
			throw new IOException("stand-in keystore " + KEYSTORE, e);
		}
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(this::accept).start();
	}

	int port() {
		return serverSocket.getLocalPort();
	}

	private void accept() {
		while (true) {
			try {
				Socket client = serverSocket.accept();
				daemon(() -> tunnel(client)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** CONNECT host:port, then TLS as that host, then the bytes both ways between the client and the HTTP port. */
	private void tunnel(Socket client) {
		try {
			String[] requestLine = readHead(client.getInputStream()).split("\r\n", 2)[0].split(" ");
			OutputStream out = client.getOutputStream();
			// Unlike a standard proxy, this answers 200 to any request line without checking that
			// it is CONNECT, and never opens the named host: the port is dropped and every tunnel
			// ends at httpPort.
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			String host = requestLine[1].substring(0, Math.max(0, requestLine[1].lastIndexOf(':')));
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, client.getPort(), true);
			secure.setUseClientMode(false);
			secure.startHandshake();
			Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), httpPort);
			daemon(() -> {
				copy(secure, plain);
				shutdownOutput(plain);
			}).start();
			copy(plain, secure);
			close(secure);
			close(plain);
		} catch (IOException e) {
			close(client);
		}
	}

	/** The request line and headers, up to the empty line, read byte by byte so nothing after them is taken. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int last4 = 0;
		for (int b; (b = in.read()) != -1; ) {
			head.write(b);
			last4 = (last4 << 8) | b;
			if (last4 == 0x0d0a0d0a) {
				break;
			}
		}
		return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static void copy(Socket from, Socket to) {
		byte[] buffer = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// one side went away: the tunnel ends
		}
	}

	private static void shutdownOutput(Socket socket) {
		try {
			socket.shutdownOutput();
		} catch (IOException e) {
			close(socket);
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static Thread daemon(Runnable run) {
		Thread t = new Thread(run, "stand-in-connect");
		t.setDaemon(true);
		return t;
	}
}
