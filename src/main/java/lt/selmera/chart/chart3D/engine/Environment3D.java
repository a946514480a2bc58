package lt.selmera.chart.chart3D.engine;

import lt.selmera.chart.chart3D.Projector3D;

/**
 * What a 3D scene is drawn with: the projector and the direction of the light.
 */
public class Environment3D {
    private final Projector3D projector;
    private final Vector3D lightDirection = new Vector3D(0.0, 0.0, 1.0);

    public Environment3D(Projector3D projector) {
        this.projector = projector;
    }

    public Projector3D getProjector() {
        return projector;
    }

    public void setLightDirection(Vector3D direction) {
        lightDirection.x = direction.x;
        lightDirection.y = direction.y;
        lightDirection.z = direction.z;
        lightDirection.normalize();
    }

    public Vector3D getLightDirection() {
        return lightDirection;
    }
}
