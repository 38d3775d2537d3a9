/*
 * Finds how far point C lies from segment AB on a sphere, using great-circle side lengths and
 * Heron's formula.
 */
package os.iwares.com.inspectors.common;

/**
 * 计算两点间距离的公式
 */

public class DistanceUtils {
    private static double getDistanceBtwP(double LonA, double LatA, double LonB, double LatB) {
        double radLatA = LatA * Math.PI / 180.0;
        double radLatB = LatB * Math.PI / 180.0;
        double a = radLatA - radLatB;
        double b = (LonA - LonB) * Math.PI / 180.0;
        // This is the haversine central angle in radians, and multiplying by R turns it into an
        // arc length in kilometres.
        double distanceC = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLatA) * Math.cos(radLatB) * Math.pow(Math.sin(b / 2), 2)));
        //地球半径
        double R = 6378.137;
        distanceC = distanceC * R;
        return distanceC;
    }

    //返回C点到线段AB的距离
    public static double GetNearestDistance(double Ax, double Ay, double Bx, double By, double Cx, double Cy) {
        // Each x is passed as a latitude and each y as a longitude; sideA is AB, sideB is BC and
        // sideC is AC.
        double distanceSideA = getDistanceBtwP(Ay, Ax, By, Bx);
        double distanceSideB = getDistanceBtwP(By, Bx, Cy, Cx);
        double distanceSideC = getDistanceBtwP(Ay, Ax, Cy, Cx);

        double distance;
        // When BC² ≥ AB² + AC², the angle at A is not acute, so A is the nearest point of the
        // segment. This branch also catches A equal to B, where sideA is 0.
        if (distanceSideB * distanceSideB >= (distanceSideC * distanceSideC + distanceSideA * distanceSideA)) {
                //A点最近
                distance = distanceSideC;
        } else if (distanceSideC * distanceSideC >= (distanceSideB * distanceSideB + distanceSideA * distanceSideA)) {
                //B点最近
                distance = distanceSideB;
        } else {
            //任意三点为A（x1，y1），B（x2，y2），C（x3，y3），判断点C与直线AB的距离用以下推导出来的公式：
            //Dis = 2 * √{p(p-a)(p-b)(p-c)}/a p为半周长 p=(a+b+c)/2
            double p = (distanceSideA + distanceSideB + distanceSideC) / 2;
            double s = Math.sqrt(p * (p - distanceSideA) * (p - distanceSideB) * (p - distanceSideC));
            // Height equals twice the area over base AB: sides 5, 4, 3 give p 6, s 6 and a
            // distance of 2.4.
            distance = 2 * s / distanceSideA;
        }
        return distance;
    }
}
