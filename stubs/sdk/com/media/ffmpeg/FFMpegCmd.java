// Stand-in for the app's FFmpeg wrapper (com.media.ffmpeg, a native library not served here). exec runs
// the one command the code gives it, "-i <local .m3u8> -c copy <output>": it joins the segments of a
// media playlist, or of the variant a master playlist names (the URI after its first
// EXT-X-STREAM-INF), with the EXT-X-MAP init segment and AES-128 segments decrypted, into the output
// file, as a stream copy does for MPEG-TS. Returns 0 on success, 1 on failure, like the wrapper.
package com.media.ffmpeg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FFMpegCmd {

    /**
     * This stub ignores threads and reads only two values from the command: the value after the
     * last -i and the final argument. Other options, such as -c copy, have no effect here, unlike
     * FFmpeg, which applies each option.
     */
    public static int exec(int threads, String[] command) {
        String input = null;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) input = command[i + 1];
        }
        String output = command.length > 0 ? command[command.length - 1] : null;
        if (input == null || output == null || output.equals(input)) return 1;
        File out = new File(output);
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
            File in = new File(input);
            // Input that is not a playlist is copied byte for byte to the output, whatever its
            // format. FFmpeg would demux it and remux it into the container that the output name
            // implies.
            if (!input.toLowerCase().endsWith(".m3u8")) {
                os.write(Files.readAllBytes(in.toPath()));
                return 0;
            }
            joinPlaylist(mediaPlaylist(in), os);
            return 0;
        } catch (Exception e) {
            out.delete();
            return 1;
        }
    }

    /** The variant a master playlist names (the URI line after its first EXT-X-STREAM-INF); a media playlist itself. */
    private static File mediaPlaylist(File playlist) throws IOException {
        boolean streamInf = false;
        for (String raw : Files.readAllLines(playlist.toPath(), StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                streamInf = true;
            } else if (streamInf && !line.isEmpty() && !line.startsWith("#")) {
                return resolve(playlist.getParentFile(), line);
            }
        }
        return playlist;
    }

    private static void joinPlaylist(File playlist, OutputStream os) throws Exception {
        List<String> lines = Files.readAllLines(playlist.toPath(), StandardCharsets.UTF_8);
        File dir = playlist.getParentFile();
        byte[] key = null;
        byte[] iv = null;
        long sequence = 0;
        int segments = 0;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXT-X-KEY:")) {
                String method = attribute(line, "METHOD");
                if (method == null || "NONE".equals(method)) {
                    key = null;
                } else if ("AES-128".equals(method)) {
                    key = Files.readAllBytes(resolve(dir, attribute(line, "URI")).toPath());
                    String ivText = attribute(line, "IV");
                    iv = ivText == null ? null : hex(ivText);
                } else {
                    throw new IOException("unsupported key method " + method);
                }
            } else if (line.startsWith("#EXT-X-MAP:")) {
                os.write(Files.readAllBytes(resolve(dir, attribute(line, "URI")).toPath()));
            } else if (!line.startsWith("#")) {
                byte[] data = Files.readAllBytes(resolve(dir, line).toPath());
                if (key != null) {
                    byte[] segmentIv = iv;
                    if (segmentIv == null) {
                        segmentIv = new byte[16];
                        long n = sequence;
                        for (int i = 15; i >= 8; i--) {
                            segmentIv[i] = (byte) n;
                            n >>>= 8;
                        }
                    }
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(segmentIv));
                    data = cipher.doFinal(data);
                }
                os.write(data);
                sequence++;
                segments++;
            }
        }
        if (segments == 0) throw new IOException("no segments");
    }

    private static File resolve(File dir, String uri) throws IOException {
        if (uri == null) throw new IOException("missing URI");
        if (uri.startsWith("file:")) return new File(URI.create(uri));
        // A remote segment or key URI fails the whole run here, whereas FFmpeg's HLS demuxer would
        // fetch it over the network.
        if (uri.contains("://")) throw new IOException("not a local segment: " + uri);
        File f = new File(uri);
        return f.isAbsolute() ? f : new File(dir, uri);
    }

    private static String attribute(String line, String name) {
        int i = line.indexOf(name + "=");
        while (i > 0 && Character.isLetterOrDigit(line.charAt(i - 1)) || i > 0 && line.charAt(i - 1) == '-') {
            i = line.indexOf(name + "=", i + 1);
        }
        if (i < 0) return null;
        int start = i + name.length() + 1;
        if (start < line.length() && line.charAt(start) == '"') {
            int end = line.indexOf('"', start + 1);
            return line.substring(start + 1, end < 0 ? line.length() : end);
        }
        int end = line.indexOf(',', start);
        return line.substring(start, end < 0 ? line.length() : end);
    }

    private static byte[] hex(String text) {
        String s = text.startsWith("0x") || text.startsWith("0X") ? text.substring(2) : text;
        while (s.length() < 32) s = "0" + s;
        byte[] b = new byte[16];
        for (int i = 0; i < 16; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
