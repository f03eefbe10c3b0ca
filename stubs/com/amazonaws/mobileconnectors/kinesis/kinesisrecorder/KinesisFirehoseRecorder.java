/*
 * Stand-in for the AWS SDK for Android's KinesisFirehoseRecorder (Kinesis Firehose is a remote
 * service). saveRecord keeps each record, with its delivery stream, in a file in the given
 * directory, refusing it when the file would pass the configured storage size. submitAllRecords
 * posts the kept records, in order, as Firehose PutRecordBatch requests of at most 500 records per
 * stream to the endpoint that RegionUtils' setting names (aws.firehose.endpoint), and forgets each
 * batch the endpoint accepts. A failed batch and those after it stay on disk for the next call.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class KinesisFirehoseRecorder {
    private static final int MAX_BATCH_RECORDS = 500;

    private final File recordsFile;
    private final Regions region;
    private final AWSCredentialsProvider credentialsProvider;
    private final KinesisRecorderConfig config;

    /**
     * The region and credentials provider are only stored: batches go out unsigned to the endpoint
     * setting, whereas the SDK signs requests with the provider's credentials.
     */
    public KinesisFirehoseRecorder(File directory, Regions region,
                                   AWSCredentialsProvider credentialsProvider,
                                   KinesisRecorderConfig config) {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new AmazonClientException("Cannot create record directory " + directory);
        }
        this.recordsFile = new File(directory, "firehose-records");
        this.region = region;
        this.credentialsProvider = credentialsProvider;
        this.config = config;
    }

    /** Keeps one record for [streamName]; one line each: stream name, tab, Base64 of the data. */
    public synchronized void saveRecord(byte[] data, String streamName) {
        byte[] line = (streamName + "\t" + Base64.getEncoder().encodeToString(data) + "\n")
                .getBytes(StandardCharsets.UTF_8);
        if (recordsFile.length() + line.length > config.getMaxStorageSize()) {
            throw new AmazonClientException("Record storage is full ("
                    + config.getMaxStorageSize() + " bytes)");
        }
        try {
            Files.write(recordsFile.toPath(), line, StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new AmazonClientException("Cannot save record", e);
        }
    }

    public synchronized void submitAllRecords() {
        List<String> lines = readLines();
        int sent = 0;
        try {
            while (sent < lines.size()) {
                String stream = streamOf(lines.get(sent));
                int end = sent;
                while (end < lines.size() && end - sent < MAX_BATCH_RECORDS
                        && streamOf(lines.get(end)).equals(stream)) {
                    end++;
                }
                putRecordBatch(stream, lines.subList(sent, end));
                sent = end;
            }
        } finally {
            keep(lines.subList(sent, lines.size()));
        }
    }

    private List<String> readLines() {
        if (!recordsFile.exists()) {
            return new ArrayList<>();
        }
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(recordsFile.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (IOException e) {
            throw new AmazonClientException("Cannot read records", e);
        }
    }

    private void keep(List<String> lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        try {
            Files.write(recordsFile.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AmazonClientException("Cannot rewrite records", e);
        }
    }

    private static String streamOf(String line) {
        return line.substring(0, line.indexOf('\t'));
    }

    /**
     * With no endpoint setting this throws, whereas the SDK derives the Firehose endpoint from the
     * region.
     */
    private void putRecordBatch(String stream, List<String> lines) {
        String endpoint = RegionUtils.endpointUrl("firehose");
        if (endpoint == null) {
            throw new AmazonClientException("No Firehose endpoint set (aws.firehose.endpoint)");
        }
        StringBuilder body = new StringBuilder("{\"DeliveryStreamName\":\"")
                .append(stream.replace("\\", "\\\\").replace("\"", "\\\""))
                .append("\",\"Records\":[");
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (i > 0) {
                body.append(',');
            }
            body.append("{\"Data\":\"").append(line.substring(line.indexOf('\t') + 1)).append("\"}");
        }
        body.append("]}");
        ClientConfiguration client = config.getClientConfiguration();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
            conn.setConnectTimeout(client.getConnectionTimeout());
            conn.setReadTimeout(client.getSocketTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-amz-json-1.1");
            conn.setRequestProperty("X-Amz-Target", "Firehose_20150804.PutRecordBatch");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                in.close();
            }
            conn.disconnect();
            if (code / 100 != 2) {
                throw new AmazonClientException("Firehose answered HTTP " + code);
            }
        } catch (IOException e) {
            throw new AmazonClientException("Cannot reach Firehose at " + endpoint, e);
        }
    }
}
