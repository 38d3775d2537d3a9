package os.iwares.com.inspectors.common;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Kilometres from C to segment AB (latitude first, then longitude). One degree of a great
 * circle on a sphere of radius 6378.137 km is 6378.137 * pi / 180 = 111.3195 km.
 */
public class DistanceUtilsTest {
    private static final double DEGREE_KM = 111.3195;

    @Test
    public void nearestPointA() {
        // C on the equator one degree west of A, B one degree east of A
        assertEquals(DEGREE_KM, DistanceUtils.GetNearestDistance(0, 0, 0, 1, 0, -1), 0.01);
    }

    @Test
    public void nearestPointB() {
        // C two degrees east of B along the same line
        assertEquals(2 * DEGREE_KM, DistanceUtils.GetNearestDistance(0, 0, 0, 1, 0, 3), 0.01);
    }

    @Test
    public void footOfThePerpendicular() {
        // C one degree north of the middle of a two-degree stretch of the equator: the height of
        // the triangle with sides AB = 2 degrees and AC = BC = acos(cos 1 * cos 1) = 1.41413
        // degrees is sqrt(1.41413^2 - 1) = 0.99988 degrees = 111.31 km
        assertEquals(111.31, DistanceUtils.GetNearestDistance(0, 0, 0, 2, 1, 1), 0.02);
    }
}
