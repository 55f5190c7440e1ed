/*
 * Stand-in for the account server's picture codes (not part of the app): /graph_code makes a challenge, a PNG
 * picture (as a data URL) of three digits at random places, and names the digits to tap in order; a tap answer
 * (the taps in the picture's pixels, as JSON) passes when each tap lands on its digit, once.
 */
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GraphCodes {

    static final int WIDTH = 300;
    static final int HEIGHT = 150;
    /** A digit's pixels are blocks of this size, three blocks wide and five high. */
    private static final int BLOCK = 8;
    /** The digits' 3x5 shapes, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    /** challenge id -> the boxes (x, y, width, height) of its digits in tap order. */
    private static final Map<String, List<int[]>> CHALLENGES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();
    private static final Random RANDOM = new Random();
    private static volatile String latest;

    /** A new challenge as /graph_code answers it. */
    static String challenge() throws IOException {
        List<Integer> digits = new ArrayList<>();
        for (int d = 0; d < 10; d++) {
            digits.add(d);
        }
        Collections.shuffle(digits, RANDOM);
        List<Integer> slots = new ArrayList<>(List.of(0, 1, 2));
        Collections.shuffle(slots, RANDOM);
        BufferedImage picture = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        fill(picture, 0, 0, WIDTH, HEIGHT, 0xF0EAD6);
        List<int[]> boxes = new ArrayList<>();
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            int x = slots.get(i) * WIDTH / 3 + BLOCK + RANDOM.nextInt(WIDTH / 3 - 5 * BLOCK);
            int y = BLOCK + RANDOM.nextInt(HEIGHT - 7 * BLOCK);
            String shape = DIGITS[digits.get(i)];
            for (int cell = 0; cell < shape.length(); cell++) {
                if (shape.charAt(cell) == '1') {
                    fill(picture, x + cell % 3 * BLOCK, y + cell / 3 * BLOCK, BLOCK, BLOCK, 0x334455 + i * 0x302010);
                }
            }
            boxes.add(new int[] {x, y, 3 * BLOCK, 5 * BLOCK});
            words.append(digits.get(i));
        }
        String id = "gc" + IDS.incrementAndGet();
        CHALLENGES.put(id, boxes);
        latest = id;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        data.addProperty("words", words.toString());
        data.addProperty("length", 3);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer.toString();
    }

    private static void fill(BufferedImage picture, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                picture.setRGB(i, j, rgb);
            }
        }
    }

    /** Whether the taps (JSON [{"x":..,"y":..}, ...]) land on the challenge's digits in order; a challenge is answered once. */
    static boolean passes(String id, String positions) {
        List<int[]> boxes = id == null ? null : CHALLENGES.remove(id);
        if (boxes == null || positions == null || positions.isEmpty()) {
            return false;
        }
        List<JsonElement> taps = JsonParser.parseString(positions).getAsJsonArray().asList();
        if (taps.size() != boxes.size()) {
            return false;
        }
        for (int i = 0; i < taps.size(); i++) {
            int x = taps.get(i).getAsJsonObject().get("x").getAsInt();
            int y = taps.get(i).getAsJsonObject().get("y").getAsInt();
            int[] box = boxes.get(i);
            if (x < box[0] || x > box[0] + box[2] || y < box[1] || y > box[1] + box[3]) {
                return false;
            }
        }
        return true;
    }

    /** The middles of the latest challenge's digits in tap order, in the picture's pixels: what a user sees in it. */
    public static List<int[]> latestDigits() {
        List<int[]> middles = new ArrayList<>();
        for (int[] box : CHALLENGES.getOrDefault(latest == null ? "" : latest, List.of())) {
            middles.add(new int[] {box[0] + box[2] / 2, box[1] + box[3] / 2});
        }
        return middles;
    }
}
