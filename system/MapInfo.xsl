<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes the processed data tree as a tab-delimited table that MapInfo imports. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>

  <xsl:param name="process.rpm" select="'false'"/>
  <xsl:param name="process.collision" select="'false'"/>
  <xsl:param name="process.speed" select="'false'"/>
  <xsl:param name="process.energy" select="'false'"/>

  <xsl:template match="/datafile">
    <xsl:text>Longitude&#9;Latitude</xsl:text>
    <xsl:if test="$process.rpm = 'true'">&#9;RPM</xsl:if>
    <xsl:if test="$process.collision = 'true'">&#9;Collision</xsl:if>
    <xsl:if test="$process.speed = 'true'">&#9;Speed</xsl:if>
    <xsl:if test="$process.energy = 'true'">&#9;Energy</xsl:if>
    <xsl:text>&#10;</xsl:text>
    <xsl:for-each select="*">
      <xsl:value-of select="longitude/@value"/><xsl:text>&#9;</xsl:text><xsl:value-of select="latitude/@value"/>
      <xsl:if test="$process.rpm = 'true'"><xsl:text>&#9;</xsl:text><xsl:value-of select="rpm/@value"/></xsl:if>
      <xsl:if test="$process.collision = 'true'"><xsl:text>&#9;</xsl:text><xsl:value-of select="collision/@value"/></xsl:if>
      <xsl:if test="$process.speed = 'true'"><xsl:text>&#9;</xsl:text><xsl:value-of select="speed/@value"/></xsl:if>
      <xsl:if test="$process.energy = 'true'"><xsl:text>&#9;</xsl:text><xsl:value-of select="energy/@value"/></xsl:if>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
