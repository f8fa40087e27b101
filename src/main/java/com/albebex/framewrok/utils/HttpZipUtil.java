/*
 * Builds HTTP client configuration: on Android versions before 5.1 it swaps in a socket factory
 * that adds TLSv1.2 to each new TLS socket's enabled protocols, using the platform's default trust
 * managers for certificate checks. On later versions the builder comes back unchanged.
 */
package com.albebex.framewrok.utils;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * HTTP client helpers.
 */
public final class HttpZipUtil {

    private HttpZipUtil() {
    }

    /** Android 5.0 ships TLS 1.2 switched off: switch it on for the client's sockets there. */
    public static OkHttpClient.Builder setTls12SocketFactory(OkHttpClient.Builder builder) {
        // Only below API 22; newer systems already enable TLS 1.2 by default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's installed certificate
                // authorities.
                tmf.init((KeyStore) null);
                TrustManager[] trustManagers = tmf.getTrustManagers();
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(null, trustManagers, null);
                // OkHttp needs the trust manager alongside the factory; the first default trust
                // manager is taken as the X509 one.
                builder.sslSocketFactory(new Tls12SocketFactory(context.getSocketFactory()), (X509TrustManager) trustManagers[0]);
            } catch (Exception e) {
                // On any failure the builder keeps its default socket factory and the request goes
                // on with the system's protocols.
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * Delegates every call to the platform factory and passes each created socket through enable
     * before handing it out.
     */
    private static class Tls12SocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        Tls12SocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        /**
         * Appends "TLSv1.2" when missing and leaves the rest in place: enabled [TLSv1, TLSv1.1]
         * becomes [TLSv1, TLSv1.1, TLSv1.2]. Non-TLS sockets pass through untouched.
         */
        private Socket enable(Socket socket) {
            if (socket instanceof SSLSocket) {
                String[] protocols = ((SSLSocket) socket).getEnabledProtocols();
                if (!Arrays.asList(protocols).contains("TLSv1.2")) {
                    protocols = Arrays.copyOf(protocols, protocols.length + 1);
                    protocols[protocols.length - 1] = "TLSv1.2";
                    ((SSLSocket) socket).setEnabledProtocols(protocols);
                }
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // The layered form wraps an already connected socket, as when tunnelling through a
            // proxy.
            return enable(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enable(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enable(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enable(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enable(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
