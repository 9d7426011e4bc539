package com.weltatix.client.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.weltatix.client.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerUtils {

    /**
     * Builds a TLS context that trusts only the certificate in the raw resource. A server chain
     * that does not lead to it fails the handshake. tmf is initialised with that certificate.
     */
    private static SSLContext getSSLConfig(Context context, TrustManagerFactory tmf) throws CertificateException, IOException,
            KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        // Loading CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate ca;
        InputStream cert = context.getResources().openRawResource(R.raw.walimaissl);
        ca = cf.generateCertificate(cert);

        // Creating a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with nulls creates an empty keystore, and setCertificateEntry throws if the
        // store was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Creating a TrustManager that trusts the CAs in our KeyStore.
        tmf.init(keyStore);

        // Creating an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null key managers means no client certificate is sent, and a null SecureRandom
        // selects the default one.
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext;
    }

    /**
     * Each call creates a fresh OkHttpClient that trusts only the bundled certificate. The base URL
     * must end in '/', because Retrofit rejects a base URL without the trailing slash.
     */
    public static Retrofit newRetrofitInstance(Context context) {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            SSLContext sslContext = getSSLConfig(context, tmf);
            b.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
        OkHttpClient client = b.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        return builder.baseUrl("https://api.vendor.example/v1/").addConverterFactory(GsonConverterFactory.create(new Gson())).callFactory(client).build();
    }
}
